/*
 * Tests the map screen through GameHost. Most tests start the game at Home, open the map with a
 * tap, then drive it with drags, pinches and taps. They check the shared statics that the game
 * updates: Camera's offsets and scale, the dialog stack of ScreenManager.instance.screen, and the
 * LevelInfoManager and GameProgressManager singletons. Any level or progress state a test needs is
 * set after start() and before openMap(), so the map is built with it. tapMap turns map texture
 * pixels into a view tap through the camera, and assertMapCoversView compares the map's scaled
 * edges with the 800x480 view.
 */
package com.dalmevia.google.lordofmagic.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.level.GameLevel;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.level.LevelInfoManager;
import com.dalmevia.google.lordofmagic.physics.map.MapData;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.dialog.LocationDetailsDialog;
import com.dalmevia.google.lordofmagic.utils.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	/**
	 * JUnit builds a new MapTest for each test, so each test gets its own GameHost; its
	 * constructor sets up ShadowMediaPlayer.
	 */
	GameHost host = new GameHost();

	@Test
	public void mapOpensFromHomeStaysPutThenPansAndPinchZoomsWithinItsEdges() throws Exception {
		host.start();
		openMap();
		// Taken before any input, so the 30 idle frames show the camera does not drift by itself.
		float x = Camera.xOffset, y = Camera.yOffset, scale = Camera.scale;
		for (int i = 0; i < 30; i++) {
			host.frame();
			assertEquals(x, Camera.xOffset, .01f);
			assertEquals(y, Camera.yOffset, .01f);
		}
		assertMapCoversView();

		// A 100-pixel drag to the left lowers xOffset by exactly 100, so a drag moves the camera
		// one to one at this scale.
		host.drag(400, 240, 300, 240);
		assertEquals(x - 100, Camera.xOffset, .01f);
		// This drag goes right and up, far past the earlier one; the frame and the coverage check
		// show the camera is held inside the map's edges.
		host.drag(300, 240, 700, 100);
		host.frame();
		assertMapCoversView();
		// The finger gap widens from 200 to 400, which zooms in; the scale must grow but stay at
		// or under maxScale.
		host.pinch(400, 240, 200, 400);
		host.frame();
		assertTrue(Camera.scale > scale && Camera.scale <= MapScreen.maxScale);
		assertMapCoversView();
		// The gap closes from 400 to 50, which zooms out; minScale stops the scale.
		host.pinch(400, 240, 400, 50);
		host.frame();

		assertTrue(Camera.scale >= MapScreen.minScale);
		assertMapCoversView();
		assertEquals(ScreenManager.MAP, GameHost.screen());
	}

	@Test
	public void theHelpArrowStaysOnTheFirstLevelWhenTheMapZooms() throws Exception {
		host.start();
		// Cleared before openMap, so the map is built with the flag false; the helpAnimator
		// position read next is the reference.
		GameConfig.wasHelpArrowMap = false;
		openMap();
		MapScreen map = (MapScreen) ScreenManager.instance.screen;
		float x = map.helpAnimator.x, y = map.helpAnimator.y;

		host.pinch(400, 240, 200, 400);
		host.frame();

		// Checks that the pinch did zoom, so the unchanged helpAnimator coordinates are a real
		// result.
		assertTrue(Camera.scale > .8f);
		assertEquals(x, map.helpAnimator.x, .01f);
		assertEquals(y, map.helpAnimator.y, .01f);
	}

	@Test
	public void aLevelsAreaShowsItsDetailsThenFightStartsIt() throws Exception {
		host.start();
		openMap();

		tapMap("h_1");
		host.frame();
		LocationDetailsDialog details = (LocationDetailsDialog) GameHost.dialog();
		assertEquals("MAP + LocationDetailsDialog", GameHost.screen());
		// levelName and orbsReward are read by reflection; orbsReward is held as a String, so "2"
		// is compared as text.
		assertEquals("First Taste", field(details, "levelName"));
		assertEquals("2", field(details, "orbsReward"));
		// Button 0 of the details is Fight: framesUntil then expects the level's screen by its id.
		host.tap(details.buttons.get(0));
		host.framesUntil("h_1", 3000);

		assertEquals(GameLevel.GameMode.NORMAL, GameLoader.currentLevel.mode);
	}

	@Test
	public void aLockedLevelIsUnlockedWithOrbsOrTooFewLeadToTheShop() throws Exception {
		host.start();
		// Both completions are set before the map opens; tapping h_5 then shows its details with a
		// LockedLevelDialog over them.
		LevelInfoManager.getInstance().compleatedLevels.add("h_4");
		LevelInfoManager.getInstance().compleatedLevels.add("h_6");
		openMap();

		tapMap("h_5");
		host.frame();
		host.frame();
		assertEquals("MAP + LocationDetailsDialog + LockedLevelDialog", GameHost.screen());
		// Button 0 of LockedLevelDialog pays to unlock; the orbs fall to 0 and h_5 joins
		// unlockedLevels.
		host.tap(GameHost.dialog().buttons.get(0));
		host.frame();
		assertEquals("MAP + LocationDetailsDialog", GameHost.screen());
		assertEquals(0, GameProgressManager.getInstance().getOrbsCount());
		assertTrue(LevelInfoManager.getInstance().unlockedLevels.contains("h_5"));
		// Button 1 of the details closes them, so the next map tap reaches the map.
		host.tap(GameHost.dialog().buttons.get(1));
		host.frame();

		tapMap("a_1");
		host.frame();
		host.frame();
		// With 0 orbs left, the unlock button on a_1's LockedLevelDialog adds NotEnoughOrbsDialog,
		// whose button 0 leads to the shop.
		host.tap(GameHost.dialog().buttons.get(0));
		host.frame();
		assertEquals("MAP + LocationDetailsDialog + LockedLevelDialog + NotEnoughOrbsDialog", GameHost.screen());
		host.tap(GameHost.dialog().buttons.get(0));
		host.framesUntil(ScreenManager.SHOP, 500);
	}

	@Test
	public void modeSwitchesToElementalOnceV6IsCompleted() throws Exception {
		host.start();
		openMap();
		tapMap("h_1");
		host.frame();
		LocationDetailsDialog details = (LocationDetailsDialog) GameHost.dialog();

		// Button 2 of the details changes mode; without v_6 completed, it answers with an
		// OkDialog.
		host.tap(details.buttons.get(2));
		host.frame();
		assertEquals("MAP + LocationDetailsDialog + OkDialog", GameHost.screen());
		host.tap(GameHost.dialog().buttons.get(0));
		host.frame();
		LevelInfoManager.getInstance().compleatedLevels.add("v_6");
		host.tap(details.buttons.get(2));
		host.frame();
		assertEquals(GameLevel.GameMode.ELEMENTAL, GameProgressManager.getInstance().gameMode);
		// The mode is checked straight after the Fight tap, with no frame drawn, so currentLevel
		// is already set when the tap is handled.
		host.tap(details.buttons.get(0));

		assertEquals(GameLevel.GameMode.ELEMENTAL, GameLoader.currentLevel.mode);
	}

	@Test
	public void aboveHeroLevel6TheMapAsksForARatingOnTheStorePage() throws Exception {
		OpenGLActivity game = host.start();
		// This much experience makes the map open with an OkCancelDialog over a HelpTopicDialog.
		GameProgressManager.getInstance().addExp(1000);
		openMap();
		assertEquals("MAP + HelpTopicDialog + OkCancelDialog", GameHost.screen());

		// Button 0 accepts: the activity starts an ACTION_VIEW intent for the store page and sets
		// wasRatedOnMarket.
		host.tap(GameHost.dialog().buttons.get(0));

		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.dalmevia.google.lordofmagic", store.getDataString());
		assertTrue(GameConfig.wasRatedOnMarket);
	}

	@Test
	public void aTapOpensTheDetailsOfTheAvailableLevelWhoseAreaHoldsThePoint() throws Exception {
		host.start();
		LevelInfoManager.getInstance().compleatedLevels.add("h_1");
		openMap();

		// With h_1 completed, the first two points open nothing and the screen stays MAP; the
		// third lies in h_2's area and opens its details.
		tapMap(167, 180);
		host.frame();
		assertEquals(ScreenManager.MAP, GameHost.screen());
		tapMap(317, 180);
		host.frame();
		assertEquals(ScreenManager.MAP, GameHost.screen());
		tapMap(175, 180);
		host.frame();

		assertEquals("h_2", field(GameHost.dialog(), "levelId"));
	}

	@Test
	public void levelsOpenAfterTheirDependencyInEachModeAndPricedOnesStayLockedUntilBought() throws Exception {
		host.start();
		LevelInfoManager levels = LevelInfoManager.getInstance();
		GameProgressManager progress = GameProgressManager.getInstance();

		assertTrue(levels.isLevelAvailable("h_1"));
		assertFalse(levels.isLevelAvailable("h_2"));
		levels.levelCompleated("h_1", GameLevel.GameMode.NORMAL);
		assertTrue(levels.isLevelAvailable("h_2"));
		// Once h_1 is completed in NORMAL, its NORMAL reward reads 0, while its ELEMENTAL reward
		// is still 2.
		assertEquals(0, levels.getOrbsReward("h_1", GameLevel.GameMode.NORMAL));
		progress.changeMode();
		// After changeMode, h_2 is not available, because h_1 is completed only in NORMAL.
		assertFalse(levels.isLevelAvailable("h_2"));
		assertEquals(2, levels.getOrbsReward("h_1", GameLevel.GameMode.ELEMENTAL));

		assertFalse(levels.isLevelLocked("h_1"));
		assertTrue(levels.isLevelLocked("v_4"));
		progress.addOrbs(20);
		// The orb count is 0 after the unlock, so v_4's price took every orb held after the 20
		// were added.
		assertTrue(progress.unlockLevel("v_4"));
		assertFalse(levels.isLevelLocked("v_4"));
		assertEquals(0, progress.getOrbsCount());
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so a field declared in a
		// superclass throws NoSuchFieldException.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	void openMap() throws Exception {
		host.framesUntil(ScreenManager.HOME, 500);
		// On Home, a tap at half the width and 0.7 of the height from the bottom opens the map.
		host.tapGame(.5f, .7f);
		host.framesUntil(ScreenManager.MAP, 500);
	}

	/** A tap at the centre of a level's area on the map. */
	void tapMap(String levelId) {
		// The polygon's centre, in map texture pixels with y from the bottom.
		Point c = MapData.getInstance().getLevelPoly(levelId).getCenterPoint();
		tapMap(c.x, c.y);
	}

	/** A tap at a point of the map (texture pixels, y from the bottom), where the camera shows it. */
	void tapMap(float x, float y) {
		Point p = MapScreen.convertMapToScreen(x, y);
		// convertMapToScreen gives the point with the camera at rest; adding each offset minus its
		// centre offset moves it to where the camera now shows it.
		float sx = p.x + Camera.xOffset - Camera.xcOffset, sy = p.y + Camera.yOffset - Camera.ycOffset;
		// Fails early if the point is off the view, because a tap there would miss the map.
		assertTrue(sx >= 0 && sx <= GameHost.WIDTH && sy >= 0 && sy <= GameHost.HEIGHT);
		// Flips y for the view: sy = 100 becomes a tap at y = 380.
		host.tap(sx, GameHost.HEIGHT - sy);
	}

	/** The map's edges lie at or past the view's: the whole view shows map. */
	static void assertMapCoversView() {
		MapScreen map = (MapScreen) ScreenManager.instance.screen;
		// The map's left and bottom edges in view pixels; map.w and map.h times the scale give its
		// shown size.
		float left = Camera.xOffset - Camera.xcOffset, bottom = Camera.yOffset - Camera.ycOffset;
		assertTrue(left <= 0 && bottom <= 0);
		assertTrue(left + map.w * Camera.scale >= GameHost.WIDTH - .01f && bottom + map.h * Camera.scale >= GameHost.HEIGHT - .01f);
	}
}
