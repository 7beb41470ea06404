// Stand-in for the OpenFeint SDK's leaderboard: the boards are kept in memory for this process, with
// each user's best score; answers come at once through the callback.
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class Leaderboard {

	public interface Callback {
		/** scores best first */
		void onSuccess(List<Score> scores);
		void onFailure(String reason);
	}

	private static final HashMap<String, List<Score>> boards = new HashMap<String, List<Score>>();

	private final String resourceID;

	public Leaderboard(String resourceID) {
		this.resourceID = resourceID;
	}

	/** Keeps the score when it beats the current user's entry; fails when nobody is logged in. */
	public void submit(int score, Callback cb) {
		User user = OpenFeint.getCurrentUser();
		if (user == null) {
			cb.onFailure("not logged in");
			return;
		}
		synchronized (boards) {
			List<Score> scores = board();
			Score mine = null;
			for (Score s : scores) {
				if (s.user == user) mine = s;
			}
			if (mine == null) {
				scores.add(new Score(score, user));
			} else if (mine.score < score) {
				mine.score = score;
			}
		}
		getScores(cb);
	}

	public void getScores(Callback cb) {
		List<Score> scores;
		synchronized (boards) {
			scores = new ArrayList<Score>(board());
		}
		Collections.sort(scores, new Comparator<Score>() {
			@Override
			public int compare(Score a, Score b) {
				return b.score - a.score;
			}
		});
		cb.onSuccess(scores);
	}

	private List<Score> board() {
		List<Score> scores = boards.get(resourceID);
		if (scores == null) {
			scores = new ArrayList<Score>();
			boards.put(resourceID, scores);
		}
		return scores;
	}
}
