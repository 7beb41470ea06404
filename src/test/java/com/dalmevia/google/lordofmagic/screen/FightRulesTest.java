/*
 * Checks the fight rules. Power mastery raises maximum mana, regeneration and kill rewards. Defeat
 * comes when every target house falls. The experience and orb rewards of
 * GameProgressManager.levelFinished are computed directly, without playing. Fights are entered
 * through GameHost, and monsters and houses are destroyed by passing their current hp to onDamage.
 */
package com.dalmevia.google.lordofmagic.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.level.BaseLevelInfo;
import com.dalmevia.google.lordofmagic.level.GameLevel;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.level.LevelInfoManager;
import com.dalmevia.google.lordofmagic.level.LevelStatistics;
import com.dalmevia.google.lordofmagic.physics.controls.ManaCM;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.TargetHouseModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.ui.dialog.SummaryDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The rules the fight's jobs rest on: mana, defeat, rewards and unlocks. */
@RunWith(RobolectricTestRunner.class)
public class FightRulesTest {

	GameHost host = new GameHost();

	@Test
	public void powerMasteryScalesManaAndKillRewardsUpToTheMaximum() throws Exception {
		host.start();
		// Learning school 4, type 3 before the fight is what gives the mastery bonus checked
		// below.
		GameProgressManager.getInstance().learnSpell(4, 3, 0);
		host.fight("h_1");
		host.play(300);
		for (int i = 0; i < 500 && WorldModel.getInstance().creeps.isEmpty(); i++) {
			host.play(1);
		}
		// power mastery's first level adds 10%: 110 mana at most, 0.0044 a tick, 3.3 for a weak monster
		ManaCM mana = WorldModel.getInstance().manaCM;
		assertEquals(110, mana.maxMana);
		// Sets mana 10 below the 110 maximum, so the kill reward and regeneration fit under the
		// cap.
		mana.restoreMana(mana.maxMana - 10 - mana.availableMana);
		CreepModel creep = WorldModel.getInstance().creeps.get(0);
		// Expected after 40 ticks: 100 + 3.3 + 40 × 0.0044 = 103.476.
		creep.onDamage(creep.hp, 1, null);
		host.play(40);
		assertEquals(mana.maxMana - 10 + 3.3f + 40 * 0.0044f, mana.availableMana, 0.01f);

		// At the cap, regeneration adds nothing. A spell costing the whole maximum is refused,
		// since casting needs more mana than the cost.
		mana.restoreMana(mana.maxMana);
		host.play(5);
		assertEquals(mana.maxMana, mana.availableMana, 0f);
		assertFalse(mana.getManaForSpell(mana.maxMana));
	}

	@Test
	public void losingEveryHouseEndsInDefeatWithNothingWon() throws Exception {
		host.start();
		host.fight("h_1");
		host.play(300);
		int orbs = GameProgressManager.getInstance().getOrbsCount();

		// Iterates over a copy, so the loop does not depend on the list while damage destroys
		// houses.
		for (TargetHouseModel house : new ArrayList<TargetHouseModel>(WorldModel.getInstance().targetHouses)) {
			house.onDamage(house.hp, 0, null);
		}
		host.play(3);

		assertFalse(((SummaryDialog) ScreenManager.instance.screen.dialogs.getLast()).isWin);
		// h_1 has two houses, both counted as lost. Nothing is completed or unlocked, and the orb
		// count is unchanged.
		assertEquals(2, GameLoader.currentLevel.stat.towersLost);
		assertFalse(LevelInfoManager.getInstance().isLevelCompleated("h_1"));
		assertFalse(LevelInfoManager.getInstance().isLevelAvailable("h_2"));
		assertEquals(orbs, GameProgressManager.getInstance().getOrbsCount());
	}

	@Test
	public void aWinPaysItsOrbsOnceAndLessExpForEachLostTower() throws Exception {
		host.start();
		GameProgressManager progress = GameProgressManager.getInstance();
		BaseLevelInfo h1 = LevelInfoManager.getInstance().get("h_1");
		LevelStatistics stat = new LevelStatistics();
		stat.monstersKilled = 20;
		stat.towersLost = 1;

		// A loss gives only the kills as experience (20) and no orbs.
		GameProgressManager.LevelEndRewardsInfo lost = progress.levelFinished(stat, h1, false, GameLevel.GameMode.NORMAL);
		assertEquals(20, lost.exp, 0f);
		assertEquals(0, lost.orbsReward);

		// Worked: twice the complexity is 20, the lost tower leaves 20 × 0.75 = 15, and 15 + 20
		// kills = 35.
		GameProgressManager.LevelEndRewardsInfo first = progress.levelFinished(stat, h1, true, GameLevel.GameMode.NORMAL);
		// twice the complexity (10), less a quarter for the lost tower, plus the kills
		assertEquals(20 * 0.75f + 20, first.exp, 0f);
		assertEquals(2, first.orbsReward);

		// A second win pays no orbs; the count is the profile's 5 plus the first win's 2.
		GameProgressManager.LevelEndRewardsInfo again = progress.levelFinished(stat, h1, true, GameLevel.GameMode.NORMAL);
		assertEquals(0, again.orbsReward);
		assertEquals(5 + 2, progress.getOrbsCount());
	}
}
