/*
 * Steps the generated wave manager on real levels. It checks h_1's wave sizes and wave count,
 * v_1's HP multiplier, and that a level is won only after the last wave's monsters die. Each test
 * starts GameHost, enters a level with fight, then casts WorldModel's monsterCreator to
 * GeneratorWavesManager. This lets the test advance waves directly with setUpNewWave instead of
 * waiting for them.
 */
package com.dalmevia.google.lordofmagic.physics.controls.waves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.screen.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WavesTest {

	GameHost host = new GameHost();

	@Test
	public void eachWaveSpendsTheGrowingBudgetUntilTheLevelsWaveCount() throws Exception {
		host.start();
		host.fight("h_1");
		GeneratorWavesManager waves = (GeneratorWavesManager) WorldModel.getInstance().monsterCreator;

		// h_1: complexity 10 adds 1 to the budget each wave; only the weak monster (cost 1) is enabled.
		for (int wave = 1; wave <= 5; wave++) {
			assertFalse(waves.isFinished());
			// All monsters cost 1, so a wave's count equals its budget: wave 1 holds 2 monsters
			// and wave 5 holds 6.
			assertEquals(wave + 1, waves.currentWave.getCount());
			waves.setUpNewWave();
		}
		// The first wave plus five calls to setUpNewWave exhaust h_1's five waves.
		assertTrue(waves.isFinished());
		assertEquals(5, waves.getWaveCount());
	}

	@Test
	public void hpMultiplierOfTheWavesFileStrengthensEveryWave() throws Exception {
		host.start();
		host.fight("v_1");
		GeneratorWavesManager waves = (GeneratorWavesManager) WorldModel.getInstance().monsterCreator;
		float base = waves.getMonster(1).maxHp;

		// Two steps reach the third wave, where plain (non-boss) type-11 monsters must have 1.5
		// times the base HP.
		waves.setUpNewWave();
		waves.setUpNewWave();

		int plain = 0;
		for (CreepModel m : waves.currentWave.monsters) {
			if (m.typeBoss == 0 && m.type == 11) {
				assertEquals(base * 1.5f, m.maxHp, 0.01f);
				plain++;
			}
		}
		assertTrue(plain > 0);
	}

	@Test
	public void theLevelIsWonOnlyOnceTheLastWavesMonstersAreDead() throws Exception {
		host.start();
		host.fight("h_1");
		host.play(300);
		// Runs single ticks, up to 500, until the first creep appears.
		for (int i = 0; i < 500 && WorldModel.getInstance().creeps.isEmpty(); i++) {
			host.play(1);
		}
		GeneratorWavesManager waves = (GeneratorWavesManager) WorldModel.getInstance().monsterCreator;
		while (!waves.isFinished()) {
			waves.setUpNewWave();
		}
		// Every wave has been sent but monsters still stand, so the screen must still be the plain
		// level.
		host.play(5);
		assertEquals("h_1", GameHost.screen());

		for (CreepModel m : WorldModel.getInstance().creeps) {
			// Damage equal to the current hp kills each remaining monster, and three ticks later
			// the summary opens.
			m.onDamage(m.hp, 1, null);
		}
		host.play(3);
		assertEquals("h_1 + SummaryDialog", GameHost.screen());
	}
}
