/*
 * Plays whole fights on real levels through GameHost. It covers mana from regeneration and kills,
 * portals that spawn monsters and end the level when destroyed, help popups and pausing, and the
 * win path to the map with its save. It also covers a battle left by destroying the activity,
 * which is offered again at the next start. Monsters and buildings are killed by passing their
 * current hp to onDamage rather than by casting. Helpers play past the help popups until a monster
 * appears and read the top dialog of the current screen.
 */
package com.dalmevia.google.lordofmagic.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.dalmevia.google.lordofmagic.NoFuckingUIDObjectInputStream;
import com.dalmevia.google.lordofmagic.ThreadManager;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.input.ButtonInputController;
import com.dalmevia.google.lordofmagic.input.InputController;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.level.LevelInfoManager;
import com.dalmevia.google.lordofmagic.persistance.PersistanceManager;
import com.dalmevia.google.lordofmagic.persistance.SavedGameInfo;
import com.dalmevia.google.lordofmagic.physics.controls.ManaCM;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.PortalModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.ui.dialog.BaseDialog;
import com.dalmevia.google.lordofmagic.ui.dialog.HelpTopicsDialog;
import com.dalmevia.google.lordofmagic.ui.dialog.SummaryDialog;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

@RunWith(RobolectricTestRunner.class)
public class FightFlowTest {

	GameHost host = new GameHost();

	@Test
	public void killsAndRegenerationRestoreMana() throws Exception {
		host.start();
		host.fight("h_1");
		CreepModel creep = firstCreep();
		ManaCM mana = WorldModel.getInstance().manaCM;
		float start = mana.availableMana;
		host.play(10);
		// Mana gained per tick is measured over 10 ticks before any kill, so the later totals can
		// be predicted.
		float regen = (mana.availableMana - start) / 10;
		assertTrue(regen > 0);

		// After the kill, the mana points fly to the bar. During the next 10 ticks only
		// regeneration adds, so the total is the start plus 20 ticks of regeneration.
		creep.onDamage(creep.hp, 1, null);
		host.play(10);
		float flying = mana.availableMana;
		assertEquals(start + 20 * regen, flying, 0.01f);
		// Thirty more ticks let the kill's mana reach the bar; the total is then flying plus 30
		// ticks of regeneration plus the reward.
		host.play(30);

		// a weak monster is worth 3 mana, delivered when its points reach the bar
		assertEquals(flying + 30 * regen + 3, mana.availableMana, 0.01f);
	}

	@Test
	public void portalsSpawnMonstersAndDestroyingThemAllWins() throws Exception {
		host.start();
		host.fight("a_1");
		WorldModel world = WorldModel.getInstance();
		// a_1 has no fixed entry points; its two possible portals are where monsters come from.
		assertTrue(world.enterPoints.isEmpty());
		assertEquals(2, world.possiblePortals.size());
		firstCreep();

		PortalModel first = world.possiblePortals.get(0).portal;
		float mana = world.manaCM.availableMana;
		// Destroying one portal removes it from buildings within 40 ticks and pays more than 8
		// mana. The fight goes on while the other portal stands.
		first.onDamage(first.hp, 1, null);
		host.play(40);
		assertFalse(world.buildings.contains(first));
		assertEquals("a_1", GameHost.screen());
		assertTrue(world.manaCM.availableMana > mana + 8);

		PortalModel second = world.possiblePortals.get(1).portal;
		second.onDamage(second.hp, 1, null);
		host.play(3);
		// The fall of the last portal ends the level with a winning summary.
		assertTrue(((SummaryDialog) topDialog()).isWin);
	}

	@Test
	public void helpPopsUpByItselfAndThePausedFightListsTheTopics() throws Exception {
		host.start();
		host.fight("h_1");
		// Runs up to 200 frames until something covers the fight. That must be the welcome help,
		// and it must pause the game.
		for (int i = 0; i < 200 && GameHost.screen().equals("h_1"); i++) {
			host.frame();
		}
		assertEquals("h_1 + HelpTopicDialog", GameHost.screen());
		assertTrue(ThreadManager.instance.isPaused);
		// Playing 300 ticks goes past the help popups, and the game runs again.
		host.play(300);
		assertFalse(ThreadManager.instance.isPaused);

		GameFightScreen fight = (GameFightScreen) ScreenManager.instance.screen;
		// Tapping (.91, .95) of the game area toggles pause: pause, resume, then pause again so
		// the help button can be tapped.
		host.tapGame(.91f, .95f);
		assertTrue(ThreadManager.instance.isPaused);
		host.tapGame(.91f, .95f);
		assertFalse(ThreadManager.instance.isPaused);
		host.tapGame(.91f, .95f);
		host.tap(fight.btnHelp);
		host.frame();
		HelpTopicsDialog topics = (HelpTopicsDialog) topDialog();
		// The list has one button before the three topics. Button 1 opens a topic, the dialog
		// controller's first button closes it, and button 0 closes the list.
		assertEquals(1 + 3, topics.buttons.size());
		host.tap(topics.buttons.get(1));
		host.frame();
		host.tap(((ButtonInputController) InputController.instance.dialogController).buttons.get(0));
		host.frame();
		// Closing the list returns to the bare fight, no longer paused.
		host.tap(topics.buttons.get(0));
		host.frame();
		assertEquals("h_1", GameHost.screen());
		assertFalse(ThreadManager.instance.isPaused);
	}

	@Test
	public void thePausedFightsMenuLeadsHome() throws Exception {
		host.start();
		host.fight("h_1");
		host.play(200);

		host.tapGame(.91f, .95f);
		// The menu button is tapped on the paused fight and must reach Home within 2000 frames.
		host.tap(((GameFightScreen) ScreenManager.instance.screen).btnMenu);
		host.framesUntil(ScreenManager.HOME, 2000);
	}

	@Test
	public void winningShowsTheSummaryCompletesTheLevelAndSavesOnTheWayToTheMap() throws Exception {
		host.start();
		host.fight("h_1");
		GameProgressManager progress = GameProgressManager.getInstance();
		int orbs = progress.getOrbsCount();
		// Kills every active creep after each tick until a summary shows, for at most 5000 ticks.
		for (int i = 0; i < 5000 && !GameHost.screen().endsWith("SummaryDialog"); i++) {
			host.play(1);
			for (CreepModel c : WorldModel.getInstance().creeps) {
				if (c.isActive) c.onDamage(c.hp, 1, null);
			}
		}
		SummaryDialog summary = (SummaryDialog) topDialog();
		assertTrue(summary.isWin);
		// All 20 of h_1's monsters are counted as kills.
		assertEquals(20, GameLoader.currentLevel.stat.monstersKilled);
		// h_1's reward is 2 orbs; 20 (twice its complexity) + 20 kills is past the first hero level
		assertEquals(orbs + 2, progress.getOrbsCount());
		assertEquals(1, progress.getHeroLevel());
		assertTrue(LevelInfoManager.getInstance().isLevelCompleated("h_1"));
		assertTrue(LevelInfoManager.getInstance().isLevelAvailable("h_2"));

		host.tap(summary.buttons.get(0));
		host.framesUntil(ScreenManager.MAP, 2000);
		// The save written on the way to the map is read back from save_0.dat, and it records the
		// map screen and h_1 as completed.
		ObjectInputStream in = new NoFuckingUIDObjectInputStream(new FileInputStream(new File(WDUtils.getExtStorageDir(), "save_0.dat")));
		SavedGameInfo saved = (SavedGameInfo) in.readObject();
		in.close();
		assertEquals(ScreenManager.MAP, saved.screenName);
		assertTrue(saved.compleatedLevels.contains("h_1"));
	}

	@Test
	public void aBattleLeftByPausingTheAppGoesOnAtTheNextStart() throws Exception {
		host.start();
		host.fight("h_1");
		CreepModel creep = firstCreep();
		creep.onDamage(creep.hp, 1, null);
		host.play(5);
		WorldModel left = WorldModel.getInstance();
		int wave = left.monsterCreator.getWaveIdx();
		// Pause, stop and destroy leave the app mid-battle; the battle must survive for the next
		// start.
		host.controller.pause().stop().destroy();

		host.open();
		// At the next start a dialog offers the left battle, and its first button takes it up.
		host.tap(awaitDialog().buttons.get(0));
		host.framesUntil("h_1", 2000);
		// Frames continue until GameLoader.loaded, because the restored world is checked only
		// after loading completes.
		for (int i = 0; i < 2000 && !GameLoader.loaded; i++) {
			host.frame();
		}
		WorldModel restored = WorldModel.getInstance();
		// The world is a new object built from the save: it keeps the kill count and wave index,
		// and its mana still regenerates.
		assertNotSame(left, restored);
		assertEquals(1, GameLoader.currentLevel.stat.monstersKilled);
		assertEquals(wave, restored.monsterCreator.getWaveIdx());
		float mana = restored.manaCM.availableMana;
		host.play(10);
		assertTrue(restored.manaCM.availableMana > mana);
	}

	@Test
	public void homeGoesOnWithoutTheLeftBattle() throws Exception {
		host.start();
		host.fight("h_1");
		host.play(5);
		host.controller.pause().stop().destroy();

		host.open();
		// The second button declines the battle and goes Home. Pausing then saves a slot that is
		// no longer in battle.
		host.tap(awaitDialog().buttons.get(1));
		host.frame();
		assertEquals(ScreenManager.HOME, GameHost.screen());
		host.controller.pause();
		assertFalse(PersistanceManager.getInstance().currentSlotInfo.isInBattle);
	}

	/** Plays past the help popups until a monster is on the field. */
	CreepModel firstCreep() {
		// Plays 300 ticks past the help popups, then single ticks, up to 500, until a creep
		// exists.
		host.play(300);
		for (int i = 0; i < 500 && WorldModel.getInstance().creeps.isEmpty(); i++) {
			host.play(1);
		}
		return WorldModel.getInstance().creeps.get(0);
	}

	BaseDialog awaitDialog() {
		// Waits up to 500 frames for the current screen to open a dialog, then returns the newest
		// one.
		for (int i = 0; i < 500 && ScreenManager.instance.screen.dialogs.isEmpty(); i++) {
			host.frame();
		}
		return topDialog();
	}

	static BaseDialog topDialog() {
		return ScreenManager.instance.screen.dialogs.getLast();
	}
}
