/*
 * Drives the challenges flow from a fresh install. Tapping (.3, .4) of the game area on Home first
 * gives an OK dialog. Once three levels are completed, the tap opens the challenges screen, and a
 * second visit asks to log in. The second test plays ch_f_1 with its single allowed spell and
 * lava-ball hazard, forces a 1000 win through an activity menu item, and checks the rank and that
 * the player's score tops the board. @Before resets the shared state: the boards, the data manager
 * singleton and the initialised flag.
 */
package com.dalmevia.google.lordofmagic.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.OpenFeintDataManager;
import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.Rank;
import com.dalmevia.google.lordofmagic.RankType;
import com.dalmevia.google.lordofmagic.level.LevelInfoManager;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.chalange.ChLavaBall;
import com.dalmevia.google.lordofmagic.utils.WDUtils;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Score;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChallengesTest {

	GameHost host = new GameHost();

	/** A new install: no leaderboard data. */
	@Before
	public void newInstall() throws Exception {
		GameHost.clearLeaderboards();
		// A new manager and a cleared flag make each test start as if the leaderboard service had
		// never been set up. One other player at 12 gives the board a known top score.
		OpenFeintDataManager.instance = new OpenFeintDataManager();
		GameConfig.wasOFInitialised = false;
		GameHost.otherPlayerScore("ch_f_1", 12);
	}

	@Test
	public void challengesOpenAfterThreeLevelsThenAskToLogInAndShowAChallengesBoard() throws Exception {
		host.start();
		host.framesUntil(ScreenManager.HOME, 100);
		// With fewer than three completed levels, the same tap only shows an OK dialog.
		host.tapGame(.3f, .4f);
		host.frame();
		assertEquals("HOME + OkDialog", GameHost.screen());
		host.tap(GameHost.button(WDUtils.getLocString(R.string.ok)));
		host.frame();

		// Marking h_1 to h_3 completed unlocks the challenges screen for the next tap.
		LevelInfoManager.getInstance().compleatedLevels.addAll(Arrays.asList("h_1", "h_2", "h_3"));
		host.tapGame(.3f, .4f);
		host.framesUntil(ScreenManager.CHALANGES, 200);
		assertEquals("CHALANGES", GameHost.screen());
		// The first visit shows no login prompt; leaving with Back and returning brings up the
		// OK/Cancel login dialog.
		host.key(KeyEvent.KEYCODE_BACK);
		host.framesUntil(ScreenManager.HOME, 100);
		host.tapGame(.3f, .4f);
		host.framesUntil(ScreenManager.CHALANGES, 200);
		assertEquals("CHALANGES + OkCancelDialog", GameHost.screen());
		host.tap(GameHost.button(WDUtils.getLocString(R.string.login)));
		host.frame();
		assertTrue(OpenFeint.isUserLoggedIn());

		// The first button opens the first challenge's details, whose board, fetched after login,
		// shows the other player's 12.
		host.tap(ScreenManager.instance.screen.buttons.get(0));
		host.frame();
		assertEquals("CHALANGES + ChallangeDetailsDialog", GameHost.screen());
		assertEquals(12, OpenFeintDataManager.instance.get("ch_f_1").highScores.get(0).score);
	}

	@Test
	public void challengeHasItsRestrictionAndHazardThenItsSummaryAndTheScoreOnTheBoard() throws Exception {
		OpenGLActivity game = host.start();
		host.framesUntil(ScreenManager.HOME, 100);
		// Logging in directly skips the prompt, so the challenge list opens at once.
		OpenFeint.login();
		LevelInfoManager.getInstance().compleatedLevels.addAll(Arrays.asList("h_1", "h_2", "h_3"));
		host.tapGame(.3f, .4f);
		host.framesUntil(ScreenManager.CHALANGES, 200);
		host.tap(ScreenManager.instance.screen.buttons.get(0));
		host.frame();
		host.tap(GameHost.button(WDUtils.getLocString(R.string.fight)));
		// Up to 2000 frames are allowed for the challenge level to load.
		host.framesUntil("ch_f_1", 2000);
		// ch_f_1 allows only spell type 1, and a lava ball is among the shoots from the start.
		assertArrayEquals(new int[] {1}, WorldModel.getInstance().spellControllerModel.types);
		assertTrue(WorldModel.getInstance().shoots.get(0) instanceof ChLavaBall);
		host.frames(100);

		// The menu item forces a win with 1000, and the challenge summary shows on the next frame.
		shadowOf(game).clickMenuItem(R.id.id_win_ch_1000);
		host.frame();
		assertEquals("ch_f_1 + ChSummaryDialog", GameHost.screen());
		Rank rank = OpenFeintDataManager.instance.getRank("ch_f_1");
		assertEquals(1000, rank.score);
		// 1000 is well above the other player's 12, and the rank comes out as R4.
		assertEquals(RankType.R4, rank.rankType);

		host.tap(GameHost.button(WDUtils.getLocString(R.string.challenges)));
		host.framesUntil(ScreenManager.CHALANGES, 200);
		// Reopening the details shows the board again, now with the player's 1000 first.
		host.tap(ScreenManager.instance.screen.buttons.get(0));
		host.frame();
		List<Score> board = OpenFeintDataManager.instance.get("ch_f_1").highScores;
		assertEquals(1000, board.get(0).score);
		assertTrue(OpenFeintDataManager.instance.isMineScore(board.get(0)));
	}
}
