/*
 * Checks how the data manager ranks challenge waves on the ch_f_1 board and reports the player's
 * own best. Before each test, GameHost clears the boards and seeds them with eleven other players.
 * Each test then submits waves through the manager, or straight through a Leaderboard, while
 * logged in or out. It then reads back the rank, the score and the board entries the manager
 * holds.
 */
package com.dalmevia.google.lordofmagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmevia.google.lordofmagic.screen.GameHost;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/** The challenge ranks and the player's best, over the leaderboard stand-in. */
public class OpenFeintDataManagerTest {

	OpenFeintDataManager of = new OpenFeintDataManager();

	@Before
	public void elevenOtherPlayersOnTheFireBoard() throws Exception {
		GameHost.clearLeaderboards();
		// Eleven scores: 50, 45, 40 and eight tied at 30. The rank cases below depend on where a
		// wave falls among them.
		for (int score : new int[] {50, 45, 40, 30, 30, 30, 30, 30, 30, 30, 30}) {
			GameHost.otherPlayerScore("ch_f_1", score);
		}
	}

	@Test
	public void rankIsThePlaceAmongTheOtherPlayers() {
		OpenFeint.login();
		// Worked cases: 0 waves gets no rank, 10 is below all eleven, 30 ties the eight 30s, 42
		// passes 40, and 51 beats every score.
		assertRank(0, RankType.RNO);
		assertRank(10, RankType.R1);
		assertRank(30, RankType.R2);
		assertRank(42, RankType.R3);
		assertRank(51, RankType.R4);
	}

	@Test
	public void aScoreSentFromAnEarlierInstallIsRankedByItsPlace() {
		OpenFeint.login();
		new Leaderboard("ch_f_1").submit(42, new Leaderboard.Callback() {
			public void onSuccess(List<Score> scores) {
			}

			public void onFailure(String reason) {
			}
		});

		// A score sent past the manager is only seen once the manager refreshes from the board.
		of.refreshIfNeeded();

		assertEquals(42, of.getMineScore(0));
		assertEquals(RankType.R3, of.getRank("ch_f_1").rankType);
	}

	@Test
	public void aBestMadeLoggedOutIsRankedThenSentAfterLogin() {
		of.refreshIfNeeded();
		of.submitScore("ch_f_1", 42);
		assertEquals(RankType.R3, of.getRank("ch_f_1").rankType);

		OpenFeint.login();
		// After login the best kept while logged out reaches the board, and the lower 5 does not
		// displace it. The player's entry is therefore third, behind 50 and 45.
		of.submitScore("ch_f_1", 5);

		Score third = of.get("ch_f_1").highScores.get(2);
		assertTrue(of.isMineScore(third));
		assertEquals(42, third.score);
	}

	/**
	 * Submits a wave, then checks both the score the rank records and the rank type derived from
	 * it.
	 */
	void assertRank(int wave, RankType rank) {
		of.submitScore("ch_f_1", wave);
		assertEquals(wave, of.getRank("ch_f_1").score);
		assertEquals(rank, of.getRank("ch_f_1").rankType);
	}
}
