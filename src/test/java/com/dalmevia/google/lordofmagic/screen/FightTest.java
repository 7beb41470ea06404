/*
 * Tests the fight as Android drives it: touches go to the surface in screen pixels, and frames run
 * the renderer. The fight helper loads all textures, learns the given spells and marks help topics
 * as shown before entering a level, so no popup interrupts. fling, flingAt, pressAndDragDown and
 * draw turn gestures into DOWN, MOVE and UP events with frames between the moves. The tests cover
 * map layout and paths, the basic spell and shields, school switching, the mana stream, drawn
 * ultimates, orbs, cooldowns and ground effects.
 */
package com.dalmevia.google.lordofmagic.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.dalmevia.google.lordofmagic.ai.AIProcessor;
import com.dalmevia.google.lordofmagic.help.HelpManager;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.physics.controls.waves.MonsterEnterPoint;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.LichModel;
import com.dalmevia.google.lordofmagic.physics.model.TargetHouseModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellsCooldownManager;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.ui.AnimEffect;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.ui.particle.AbstractEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.microedition.khronos.opengles.GL10;

/**
 * The fight as Android drives it: a level started from Home, frames through the renderer and
 * touches through the surface (screen pixels, y from the top). The magic bar lies along the
 * bottom fifth of the screen, between a fifth and four fifths of its width.
 */
@RunWith(RobolectricTestRunner.class)
public class FightTest {

	/**
	 * Forty pixels above the bottom edge, inside the magic bar.
	 */
	static final float BAR_Y = GameHost.HEIGHT - 40;
	/** A V drawn by hand: the gesture ulti1. */
	static final float[] ULTI1 = {260, 100, 400, 360, 540, 110};
	/** A circle drawn clockwise from the top: ulti2. */
	static final float[] ULTI2 = {400, 100, 490, 140, 530, 230, 490, 320, 400, 360, 310, 320, 270, 230, 310, 140, 400, 100};
	/** A Z: ulti3. */
	static final float[] ULTI3 = {260, 120, 540, 120, 260, 330, 540, 330};

	GameHost host = new GameHost();

	@Test
	public void levelLaysOutItsMapAndSendsWavesToTheHouses() throws Exception {
		WorldModel w = fight("h_1");

		assertEquals("background", w.bgModel.tiles.get(0).res.name);
		assertFalse(w.buildings.isEmpty());
		assertEquals(2, w.targetHouses.size());
		// Model y grows upward (flingAt maps it to HEIGHT − y·HEIGHT), so a smaller y means the
		// creep moved down the screen.
		CreepModel c = firstCreep(w);
		float y = c.y;
		host.frames(100);
		assertTrue(c.y < y);
	}

	@Test
	public void destroyersKeepTheirOwnPathThroughTheBuildings() throws Exception {
		// h_5: from the first entry to the last house a destroyer breaks through what others walk around
		WorldModel w = fight("h_5");
		MonsterEnterPoint p = w.enterPoints.get(0);
		TargetHouseModel h = w.targetHouses.get(2);
		// Enter points and houses hold fractions of the view; they are scaled to view pixels for
		// the path search.
		float sx = p.x * Camera.viewWidth, sy = p.y * Camera.viewHeight, tx = h.x * Camera.viewWidth, ty = h.y * Camera.viewHeight;

		// The two calls differ only in the last flag, and their paths must be equal.
		assertEquals(AIProcessor.instance.calculatePath(sx, sy, tx, ty, false, true, false),
				AIProcessor.instance.calculatePath(sx, sy, tx, ty, false, true, true));
	}

	@Test
	public void flingUpFromTheBarCastsTheBasicSpellAtAMonster() throws Exception {
		WorldModel w = fight("h_1");
		CreepModel c = firstCreep(w);
		host.frames(150);

		// A fling from mid-bar toward the creep casts the basic spell, which takes exactly 10 hp.
		flingAt(GameHost.WIDTH / 2, c);
		host.frames(100);

		assertEquals(c.maxHp - 10, c.hp, 0.01f);
	}

	@Test
	public void damagePastAMonstersShieldGoesOnToItsHp() throws Exception {
		WorldModel w = fight("h_1");
		CreepModel c = firstCreep(w);
		host.frames(150);
		// A shield of 4 absorbs 4 of the 10 damage and is emptied, so hp drops by 6.
		c.shieldHP = 4;

		flingAt(GameHost.WIDTH / 2, c);
		host.frames(100);

		assertEquals(0, c.shieldHP, 0f);
		assertEquals(c.maxHp - 6, c.hp, 0.01f);
	}

	@Test
	public void sidewaysFlingOnTheBarSwitchesToTheNextLearntSchool() throws Exception {
		// With school 3 learnt, the fight starts in school 1, and one sideways fling switches to
		// 3.
		WorldModel w = fight("h_1", 3, 1);
		assertEquals(1, w.spellControllerModel.type);

		fling(300, BAR_Y, 700, BAR_Y);

		assertEquals(3, w.spellControllerModel.type);
	}

	@Test
	public void sidewaysFlingsInTheIceChallengeWithoutIceLeaveTheBarAsItIs() throws Exception {
		// ch_i_1 without ice: flings both ways must leave the school as it was and log no
		// StackOverflowError.
		WorldModel w = fight("ch_i_1");
		int type = w.spellControllerModel.type;

		fling(300, BAR_Y, 700, BAR_Y);
		fling(700, BAR_Y, 300, BAR_Y);
		host.frames(5);

		assertEquals(type, w.spellControllerModel.type);
		assertFalse(GameHost.errors().contains("StackOverflowError"));
	}

	@Test
	public void pressOnTheBarAndDragDownPoursAStreamThatDrainsManaAndBurns() throws Exception {
		WorldModel w = fight("h_1", 1, 2);
		CreepModel c = firstCreep(w);
		// Waits, up to 2000 frames, for the creep to come below 0.45 of the field height, near the
		// bar.
		for (int i = 0; i < 2000 && c.y > 0.45f; i++) {
			host.frame();
		}
		float mana = w.manaCM.availableMana;

		// Pressing at the creep's x and holding for 40 frames must cost more than 3 mana and hurt
		// the creep.
		pressAndDragDown(c.x * GameHost.WIDTH);
		host.frames(40);
		host.touch(MotionEvent.ACTION_UP, c.x * GameHost.WIDTH, GameHost.HEIGHT - 5);

		assertTrue(w.manaCM.availableMana < mana - 3);
		assertTrue(c.hp < c.maxHp);
	}

	@Test
	public void drawnUltimatesAreRecognisedAndCast() throws Exception {
		WorldModel w = fight("h_1", 1, 11, 1, 12, 1, 13);
		CreepModel c = firstCreep(w);
		host.frames(300);
		// Full mana makes each ultimate affordable; each one, spells 11 to 13 of school 1, must
		// then be on cooldown.
		w.manaCM.restoreMana(100);

		draw(ULTI1);
		host.frames(150);

		assertTrue(SpellsCooldownManager.instance.isOnCooldown(1, 11));
		assertTrue(c.hp < c.maxHp);
		w.manaCM.restoreMana(100);
		draw(ULTI2);
		assertTrue(SpellsCooldownManager.instance.isOnCooldown(1, 12));
		w.manaCM.restoreMana(100);
		draw(ULTI3);
		assertTrue(SpellsCooldownManager.instance.isOnCooldown(1, 13));
	}

	@Test
	public void straightStrokesAndAFlatZigzagCastNothing() throws Exception {
		WorldModel w = fight("h_1", 1, 11, 1, 12, 1, 13);
		w.manaCM.restoreMana(100);

		// A horizontal line, a diagonal and a shallow zigzag match no ultimate: no cooldown starts
		// and mana stays at the maximum.
		draw(200, 240, 600, 240);
		draw(250, 80, 550, 360);
		draw(200, 240, 300, 230, 400, 250, 500, 230, 600, 240);

		for (int spell = 11; spell <= 13; spell++) {
			assertFalse(SpellsCooldownManager.instance.isOnCooldown(1, spell));
		}
		assertEquals(w.manaCM.maxMana, w.manaCM.availableMana, 0f);
	}

	@Test
	public void flingStartedBesideTheBarThrowsAnOrb() throws Exception {
		WorldModel w = fight("h_1");
		CreepModel c = firstCreep(w);
		host.frames(150);
		int orbs = GameProgressManager.getInstance().getOrbsCount();

		// Starting at x = 100, beside the bar rather than on it, throws an orb. The throw costs
		// the profile one orb and hurts the creep.
		flingAt(100, c);
		host.frames(100);

		assertEquals(orbs - 1, GameProgressManager.getInstance().getOrbsCount());
		assertTrue(c.hp < c.maxHp);
	}

	// The rules those jobs rest on.

	@Test
	public void basicSpellWaitsForItsCooldown() throws Exception {
		WorldModel w = fight("h_1");
		host.frames(100);
		float mana = w.manaCM.availableMana;

		// The second fling falls within the cooldown, so only one cast of 4 mana is spent; after
		// 20 frames a third costs 4 more.
		fling(400, BAR_Y, 400, 100);
		fling(400, BAR_Y, 400, 100);
		assertEquals(mana - 4, w.manaCM.availableMana, 0.1f);

		host.frames(20);
		fling(400, BAR_Y, 400, 100);
		assertEquals(mana - 8, w.manaCM.availableMana, 0.2f);
	}

	@Test
	public void spellsAreRefusedWithoutMoreManaThanTheyCostAndTheStreamStopsWhenItRunsOut() throws Exception {
		WorldModel w = fight("h_1", 1, 2, 1, 11);
		host.frames(100);

		// Without a refill the ultimate is refused and starts no cooldown.
		draw(ULTI1);
		assertFalse(SpellsCooldownManager.instance.isOnCooldown(1, 11));

		pressAndDragDown(400);
		// The held stream drains mana below 0.1 within 300 frames. Then it stops taking mana, and
		// regeneration lifts it past 0.3 in 100 frames.
		for (int i = 0; i < 300 && w.manaCM.availableMana > 0.1f; i++) {
			host.frame();
		}
		assertTrue(w.manaCM.availableMana < 0.1f);
		host.frames(100);
		assertTrue(w.manaCM.availableMana > 0.3f);
		host.touch(MotionEvent.ACTION_UP, 400, GameHost.HEIGHT - 5);
	}

	@Test
	public void orbsAreThrownFromTheSideThatStillHasThem() throws Exception {
		WorldModel w = fight("h_1");
		// h_1 starts with two orbs on the right. Three throws from the right empty that side, and
		// the third orb comes from the other side; the profile ends with 3.
		assertEquals(2, w.orbFieldCM.rightOrbsCount);

		for (int i = 0; i < 3; i++) {
			fling(700, BAR_Y, 600, 100);
			host.frames(5);
		}

		assertEquals(0, w.orbFieldCM.rightOrbsCount);
		assertEquals(3, GameProgressManager.getInstance().getOrbsCount());
	}

	@Test
	public void deathStreamPowersTheSummonedLichesWhileHeld() throws Exception {
		WorldModel w = fight("h_1", 3, 1, 3, 2, 3, 11);
		// A sideways fling selects school 3, and its ultimate 11, drawn at full mana, summons the
		// lich read below.
		fling(300, BAR_Y, 700, BAR_Y);
		w.manaCM.restoreMana(100);
		draw(ULTI1);
		host.frames(100);
		LichModel lich = (LichModel) w.summoners.get(0);
		float dmg = lich.getShootDmg(), mana = w.manaCM.availableMana;

		// While the stream is held the lich is buffed, shoots harder and drains mana. Lifting the
		// finger ends the buff and restores its damage.
		pressAndDragDown(400);
		host.frames(50);
		assertTrue(lich.isBuffEnabled);
		assertTrue(lich.getShootDmg() > dmg);
		assertTrue(w.manaCM.availableMana < mana - 2);

		host.touch(MotionEvent.ACTION_UP, 400, GameHost.HEIGHT - 5);
		host.frame();
		assertFalse(lich.isBuffEnabled);
		assertEquals(dmg, lich.getShootDmg(), 0.01f);
	}

	@Test
	public void aFinishedEffectDrawnUnderTheWorldIsDropped() throws Exception {
		fight("h_1");
		final int[] updates = {0};
		// updatePhysics returns false on its first call (1 < 0), which finishes the effect; it
		// must not be updated again during the next 5 frames.
		EffectsProcessor.addParticleEffect(new AbstractEffect() {
			public boolean updatePhysics() { return ++updates[0] < 0; }
			public void prepareBuffers() {}
			public void draw(GL10 gl) {}
		}, true);

		host.frames(5);

		assertEquals(1, updates[0]);
	}

	@Test
	public void frostUnderASlowedMonsterLiesWhereItIsPut() throws Exception {
		fight("h_1");

		// Each frost effect must keep the coordinates given: appear at (.3, .4), lasting at (.6,
		// .7).
		AnimEffect appear = EffectsProcessor.addCreepGroundSlowAppear(.3f, .4f, null);
		AnimEffect lasting = EffectsProcessor.addCreepGroundSlowPermanent(.6f, .7f);

		assertEquals(.4f, appear.y, 0f);
		assertEquals(.6f, lasting.x, 0f);
	}

	/**
	 * Starts the game, then the level as the map's Fight button does, on a profile that has read the
	 * help and learnt the given spells (school, type pairs).
	 */
	WorldModel fight(String level, int... spells) throws Exception {
		host.start();
		// Finishes loading every queued texture before spells and help state are set.
		while (GLTextures.getInstance().resLoader.getToLoadCount() > 0) {
			host.frame();
		}
		// spells must come in pairs: spells[i] is the school and spells[i + 1] the type passed to
		// learnSpell.
		for (int i = 0; i < spells.length; i += 2) {
			GameProgressManager.getInstance().learnSpell(spells[i], spells[i + 1], 0);
		}
		// Marking every topic from ID_WELCOME to ID_SKILLS as shown keeps help dialogs from
		// pausing the fight.
		for (int id = HelpManager.ID_WELCOME; id <= HelpManager.ID_SKILLS; id++) {
			HelpManager.getInstance().shownTopics.put(id, true);
		}
		host.fight(level);
		assertTrue(GameLoader.loaded);
		return WorldModel.getInstance();
	}

	CreepModel firstCreep(WorldModel w) {
		// Runs up to 1000 frames for the first creep; get(0) needs one to have appeared.
		for (int i = 0; i < 1000 && w.creeps.isEmpty(); i++) {
			host.frame();
		}
		return w.creeps.get(0);
	}

	/** A quick stroke from one point towards another, a frame between its moves. */
	void fling(float x1, float y1, float x2, float y2) {
		// Four moves reach half the way (i/8 up to 4/8), and UP lands at the midpoint; from x 300
		// to 700 the moves go 350, 400, 450, 500.
		host.touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 4; i++) {
			host.frame();
			host.touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
		}
		host.touch(MotionEvent.ACTION_UP, x1 + (x2 - x1) / 2, y1 + (y2 - y1) / 2);
	}

	void flingAt(float x, CreepModel c) {
		// Model coordinates are fractions with y upward; they become screen pixels with y from the
		// top.
		fling(x, BAR_Y, c.x * GameHost.WIDTH, GameHost.HEIGHT - c.y * GameHost.HEIGHT);
	}

	/** Presses the top of the bar and drags 80 px down, holding the finger there. */
	void pressAndDragDown(float x) {
		// Starts 85 px above the bottom and moves 10 px a frame, ending 5 px above it, where the
		// tests lift the finger.
		host.touch(MotionEvent.ACTION_DOWN, x, GameHost.HEIGHT - 85);
		for (int i = 1; i <= 8; i++) {
			host.frame();
			host.touch(MotionEvent.ACTION_MOVE, x, GameHost.HEIGHT - 85 + i * 10);
		}
	}

	/** A stroke through the given points over the field, ten moves a segment. */
	void draw(float... v) {
		// v holds x, y pairs. Each segment is cut into ten moves with a frame before each, and UP
		// lands on the last point.
		host.touch(MotionEvent.ACTION_DOWN, v[0], v[1]);
		for (int p = 2; p < v.length; p += 2) {
			for (int i = 1; i <= 10; i++) {
				host.frame();
				host.touch(MotionEvent.ACTION_MOVE, v[p - 2] + (v[p] - v[p - 2]) * i / 10, v[p - 1] + (v[p + 1] - v[p - 1]) * i / 10);
			}
		}
		host.touch(MotionEvent.ACTION_UP, v[v.length - 2], v[v.length - 1]);
	}
}
