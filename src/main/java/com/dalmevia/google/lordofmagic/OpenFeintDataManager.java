package com.dalmevia.google.lordofmagic;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The challenge leaderboards. The score is the wave reached. The player's best score and rank per
 * challenge are kept in playerScores (saved with the other data), so the rank bonuses work offline.
 * The rank is the place among the other players: 1st R4, 2nd-3rd R3, in the top list R2, below it
 * R1, and RNO for a score of 0.
 */
public class OpenFeintDataManager {

	/** Leaderboard indexes 0..6 as the Challenges screen orders its buttons. */
	public static final String[] LEVEL_IDS = {"ch_f_1", "ch_f_2", "ch_i_1", "ch_i_2", "ch_d_1", "ch_d_2", "ch_u"};
	/** Rows of a board shown in the details dialog. */
	private static final int TOP_COUNT = 10;

	public static OpenFeintDataManager instance = new OpenFeintDataManager();

	public static class LeaderboardData {
		public List<Score> highScores = new ArrayList<Score>();
	}

	public boolean isLoading;
	public boolean failedToLoadData;
	public HashMap<String, Rank> playerScores = new HashMap<String, Rank>();

	private HashMap<String, LeaderboardData> boards = new HashMap<String, LeaderboardData>();
	private boolean loaded;
	private int pending;

	/** Marks the boards for reloading by the next refreshIfNeeded. */
	public static void initialise() {
		instance.loaded = false;
	}

	/** Loads every board unless they are loaded (and not failed) or loading. */
	public void refreshIfNeeded() {
		if (isLoading || (loaded && !failedToLoadData)) return;
		loaded = true;
		failedToLoadData = false;
		for (String levelId : LEVEL_IDS) {
			new Leaderboard(levelId).getScores(loadCallback(levelId));
		}
	}

	/**
	 * Keeps the wave as the player's best and reloads the board; when logged in it sends the best
	 * first, so a best made while logged out reaches the board too.
	 */
	public void submitScore(String levelId, int waveNum) {
		Rank r = playerScores.get(levelId);
		if (r == null || r.score < waveNum) {
			playerScores.put(levelId, new Rank(waveNum, RankType.RNO));
		}
		Leaderboard l = new Leaderboard(levelId);
		if (OpenFeint.isUserLoggedIn()) {
			l.submit(playerScores.get(levelId).score, loadCallback(levelId));
		} else {
			l.getScores(loadCallback(levelId));
		}
	}

	private Leaderboard.Callback loadCallback(final String levelId) {
		pending++;
		isLoading = true;
		return new Leaderboard.Callback() {
			@Override
			public void onSuccess(List<Score> scores) {
				setScores(levelId, scores);
				isLoading = --pending > 0;
			}

			@Override
			public void onFailure(String reason) {
				failedToLoadData = true;
				isLoading = --pending > 0;
			}
		};
	}

	/** scores come best first */
	private void setScores(String levelId, List<Score> scores) {
		get(levelId).highScores = new ArrayList<Score>(scores.subList(0, Math.min(TOP_COUNT, scores.size())));
		Rank r = playerScores.get(levelId);
		for (Score s : scores) {
			// the board may hold a better score sent before
			if (isMineScore(s) && (r == null || r.score < s.score)) {
				r = new Rank(s.score, RankType.RNO);
				playerScores.put(levelId, r);
			}
		}
		if (r == null) return;
		int place = 1;
		for (Score s : scores) {
			if (!isMineScore(s) && s.score > r.score) place++;
		}
		if (r.score <= 0) r.rankType = RankType.RNO;
		else if (place == 1) r.rankType = RankType.R4;
		else if (place <= 3) r.rankType = RankType.R3;
		else if (place <= TOP_COUNT) r.rankType = RankType.R2;
		else r.rankType = RankType.R1;
	}

	public LeaderboardData get(String levelId) {
		LeaderboardData d = boards.get(levelId);
		if (d == null) {
			d = new LeaderboardData();
			boards.put(levelId, d);
		}
		return d;
	}

	/** The best score of board index, or null. */
	public Score getTopScore(int index) {
		List<Score> scores = get(LEVEL_IDS[index]).highScores;
		return scores.isEmpty() ? null : scores.get(0);
	}

	public boolean isMineScore(Score s) {
		return OpenFeint.getCurrentUser() != null && s.user == OpenFeint.getCurrentUser();
	}

	/** The player's best on board index, 0 when none. */
	public int getMineScore(int index) {
		Rank r = playerScores.get(LEVEL_IDS[index]);
		return r == null ? 0 : r.score;
	}

	/** The player's rank in a challenge, or null when never played. */
	public Rank getRank(String levelId) {
		return playerScores.get(levelId);
	}

	public Rank getBestFireRank() {
		return best("ch_f_1", "ch_f_2");
	}

	public Rank getBestIceRank() {
		return best("ch_i_1", "ch_i_2");
	}

	public Rank getBestDeathRank() {
		return best("ch_d_1", "ch_d_2");
	}

	public Rank getBestURank() {
		return playerScores.get("ch_u");
	}

	private Rank best(String levelId1, String levelId2) {
		Rank r1 = playerScores.get(levelId1);
		Rank r2 = playerScores.get(levelId2);
		if (r1 == null) return r2;
		if (r2 == null) return r1;
		return r2.rankType.num > r1.rankType.num ? r2 : r1;
	}
}
