/*
 * Tests the Back key, the title menu with its slots and credits, and the debug options menu,
 * through GameHost. Back is checked step by step: it closes the top dialog, then moves from a
 * screen to Home, from Home to the title menu, and from there finishes the activity. The slot
 * tests compare PersistanceManager's currentSlotInfo by identity, so a new game reuses the same
 * slot object. toTitleMenu draws SLIDE_IN frames after reaching the menu so that taps land on
 * buttons that have moved into place.
 */
package com.dalmevia.google.lordofmagic.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.Menu;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.level.LevelInfoManager;
import com.dalmevia.google.lordofmagic.persistance.BaseSlotInfo;
import com.dalmevia.google.lordofmagic.persistance.PersistanceManager;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * The frames that the title menu and slot buttons take to slide in before taps reach them.
	 */
	static final int SLIDE_IN = 50;

	GameHost host = new GameHost();

	@Test
	public void backClosesTheDialogGoesHomeThenToTheTitleMenuThenLeaves() throws Exception {
		OpenGLActivity game = host.start();
		host.framesUntil(ScreenManager.HOME, 100);
		// On Home, this tap opens an OkDialog.
		host.tapGame(.3f, .4f);
		host.frame();
		assertEquals("HOME + OkDialog", GameHost.screen());

		// Back closes only the top dialog and stays on Home.
		host.key(KeyEvent.KEYCODE_BACK);
		host.frame();
		assertEquals("HOME", GameHost.screen());
		// On Home, this tap opens Options.
		host.tapGame(.84f, .15f);
		host.framesUntil(ScreenManager.OPTIONS, 100);
		host.key(KeyEvent.KEYCODE_BACK);
		host.framesUntil(ScreenManager.HOME, 100);
		host.key(KeyEvent.KEYCODE_BACK);
		host.framesUntil(ScreenManager.MAIN_MENU, 100);
		// Back from Home only changes screen; the activity finishes on the next Back from the
		// title menu.
		assertFalse(game.isFinishing());

		host.key(KeyEvent.KEYCODE_BACK);
		// Checked with no frame drawn: Back on the title menu finishes the activity at once.
		assertTrue(game.isFinishing());
	}

	@Test
	public void backOnTheContinueToBattleQuestionGoesOnWithoutTheBattle() throws Exception {
		host.start();
		ScreenManager.instance.goTo("h_1");
		host.framesUntil("h_1", 2000);
		// The activity is torn down while a battle is under way, then open() relaunches the game
		// from the launcher.
		host.controller.pause().stop().destroy();
		// the new process holds no slot till one is continued
		PersistanceManager.getInstance().currentSlotInfo = null;
		host.open();
		host.framesUntil(ScreenManager.HOME, 100);
		// Back on this question declines it: the dialog closes, and a slot is current again.
		assertEquals("HOME + OkCancelDialog", GameHost.screen());

		host.key(KeyEvent.KEYCODE_BACK);
		host.frame();

		assertEquals("HOME", GameHost.screen());
		assertNotNull(PersistanceManager.getInstance().currentSlotInfo);
	}

	@Test
	public void titleMenuStartsANewGameInAUsedSlotContinuesItShowsCreditsAndExits() throws Exception {
		OpenGLActivity game = host.start();
		host.framesUntil(ScreenManager.HOME, 100);
		PersistanceManager saves = PersistanceManager.getInstance();
		BaseSlotInfo slot = saves.currentSlotInfo;
		// A completed level is added so the new game's reset of progress can be checked.
		LevelInfoManager.getInstance().compleatedLevels.add("h_1");
		toTitleMenu();

		host.tap(GameHost.button(WDUtils.getLocString(R.string.new_game)));
		host.framesUntil(ScreenManager.SLOTS, 100);
		host.frames(SLIDE_IN);
		// The first slot is the used one, so it asks with an OkCancelDialog before its save is
		// replaced.
		host.tap(GameHost.buttons().get(0));
		host.frame();
		assertEquals("SLOTS + OkCancelDialog", GameHost.screen());
		host.tap(GameHost.button(WDUtils.getLocString(R.string.ok)));
		host.framesUntil(ScreenManager.HOME, 100);
		// The same slot object stays current while its completed levels are cleared.
		assertSame(slot, saves.currentSlotInfo);
		assertTrue(LevelInfoManager.getInstance().compleatedLevels.isEmpty());

		toTitleMenu();
		host.tap(GameHost.button(WDUtils.getLocString(R.string.continue_)));
		host.framesUntil(ScreenManager.HOME, 100);
		assertSame(slot, saves.currentSlotInfo);

		toTitleMenu();
		host.tap(GameHost.button(WDUtils.getLocString(R.string.credits)));
		host.framesUntil(ScreenManager.CREDITS, 100);
		host.tap(GameHost.button(WDUtils.getLocString(R.string.back)));
		host.framesUntil(ScreenManager.HOME, 100);
		assertSame(slot, saves.currentSlotInfo);

		toTitleMenu();
		host.tap(GameHost.button(WDUtils.getLocString(R.string.exit)));
		assertTrue(game.isFinishing());
	}

	@Test
	public void debugMenuFlipsTheSwitchesAndCheats() throws Exception {
		OpenGLActivity game = host.start();
		host.framesUntil(ScreenManager.HOME, 100);
		game.openOptionsMenu();
		Menu menu = shadowOf(game).getOptionsMenu();
		assertNotNull(menu);
		// The debug menu's item count.
		assertEquals(14, menu.size());

		boolean border = GameConfig.DEBUG.SHOW_CREEP_BORDER;
		// Each click toggles the flag, so the test compares with the value read before.
		shadowOf(game).clickMenuItem(R.id.id_menu_creep_border);
		assertEquals(!border, GameConfig.DEBUG.SHOW_CREEP_BORDER);
		int orbs = GameProgressManager.getInstance().getOrbsCount();
		shadowOf(game).clickMenuItem(R.id.id_add_orbs);
		assertEquals(orbs + 100, GameProgressManager.getInstance().getOrbsCount());

		ScreenManager.instance.goTo("h_1");
		host.framesUntil("h_1", 2000);
		float mana = WorldModel.getInstance().manaCM.availableMana;
		// Mana is cheated inside a level, so the level is opened first.
		shadowOf(game).clickMenuItem(R.id.id_addMana);
		assertTrue(WorldModel.getInstance().manaCM.availableMana > mana);
		// Winning takes one frame to show the SummaryDialog, and it records h_1 as completed.
		shadowOf(game).clickMenuItem(R.id.id_winLvl);
		host.frame();
		assertEquals("h_1 + SummaryDialog", GameHost.screen());
		assertTrue(LevelInfoManager.getInstance().isLevelCompleated("h_1"));
	}

	/** Back from Home, then the frames that the title menu's buttons take to slide in. */
	void toTitleMenu() throws Exception {
		host.key(KeyEvent.KEYCODE_BACK);
		host.framesUntil(ScreenManager.MAIN_MENU, 100);
		host.frames(SLIDE_IN);
	}
}
