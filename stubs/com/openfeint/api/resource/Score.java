// Stand-in for the OpenFeint SDK's leaderboard entry: a score and who made it.
package com.openfeint.api.resource;

public class Score {
	public int score;
	public User user;

	public Score(int score, User user) {
		this.score = score;
		this.user = user;
	}
}
