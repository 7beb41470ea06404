package com.dalmevia.google.lordofmagic.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.dalmevia.google.lordofmagic.LauncherActivity;
import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.OpenGLSurface;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.VideoIntroActivity;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.res.DynamicTexturesSetLoader;
import com.dalmevia.google.lordofmagic.ui.dialog.BaseDialog;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton;
import com.dalmevia.google.lordofmagic.utils.WDUtils;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.resource.User;
import com.dalmevia.google.lordofmagic.ui.dialog.HelpTopicDialog;

import host.gl.StandInGL;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Plays Android's part for the game under Robolectric: starts activities as their intents ask,
 * and the GL thread's part, handing the surface's renderer the GL stand-in and delivering touches
 * through OpenGLSurface.onTouchEvent. Prints each screen it reaches.
 */
public class GameHost {

	public static final int WIDTH = 800, HEIGHT = 480;

	public final StandInGL glStandIn = new StandInGL();
	public final GL10 gl = glStandIn.create();
	public ActivityController<? extends Activity> controller;
	public OpenGLSurface surface;
	GLSurfaceView.Renderer renderer;
	String seen = "";

	public GameHost() {
		// The device's media player: every clip lasts ten minutes, longer than a test plays (a looping
		// clip doubles its pending events at each end under ShadowMediaPlayer).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/**
	 * Starts the game and plays frames until Home, on external storage that keeps the unpacked
	 * textures between tests (its saves are removed first).
	 */
	public OpenGLActivity start() throws Exception {
		File storage = new File("target/test-storage").getAbsoluteFile();
		storage.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		File[] files = WDUtils.getExtStorageDir().listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().startsWith("save_")) {
				files[i].delete();
			}
		}
		return open();
	}

	/** Starts the game again from the launcher, through the intro when it plays, up to Home. */
	public OpenGLActivity open() throws Exception {
		unpack(launch());
		Activity next = follow();
		if (next instanceof VideoIntroActivity) {
			VideoView clip = next.findViewById(R.id.video);
			shadowOf(clip).getOnCompletionListener().onCompletion(null);
			next = follow();
		}
		OpenGLActivity game = (OpenGLActivity) next;
		framesUntil(ScreenManager.HOME, 2000);
		return game;
	}

	/** Lets the launcher's unpacking run to its end, as the main thread would. */
	public void unpack(LauncherActivity launcher) throws InterruptedException {
		ProgressDialog dialog = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
		while (dialog != null && dialog.isShowing()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Starts the launcher as the launcher intent does. */
	public LauncherActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), LauncherActivity.class.getName());
		controller = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
		return (LauncherActivity) controller.get();
	}

	/** Starts the activity that the current one asked for, as Android would. */
	public Activity follow() throws Exception {
		Activity from = controller.get();
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		controller.pause().stop();
		controller = Robolectric.buildActivity(type, next).setup();
		System.out.println("activity: " + type.getSimpleName());
		if (controller.get() instanceof OpenGLActivity) {
			attachSurface();
		}
		return controller.get();
	}

	/** The GL thread's start: surface created, then changed to the screen's size. */
	void attachSurface() throws Exception {
		ViewGroup root = controller.get().findViewById(R.id.root_layout);
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof OpenGLSurface) {
				surface = (OpenGLSurface) root.getChildAt(i);
			}
		}
		Field f = GLSurfaceView.class.getDeclaredField("mRenderer");
		f.setAccessible(true);
		renderer = (GLSurfaceView.Renderer) f.get(surface);
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
	}

	/** One frame as the GL thread draws it, then what the main thread and the clock have due. */
	public void frame() {
		renderer.onDrawFrame(gl);
		SystemClock.sleep(16);
		shadowOf(Looper.getMainLooper()).idle();
		String now = screen();
		if (!now.equals(seen)) {
			seen = now;
			System.out.println("screen: " + now);
		}
	}

	/** Draws frames until the screen of the given name (and dialogs) has loaded, at most max frames. */
	public void framesUntil(String screen, int max) throws InterruptedException {
		for (int i = 0; i < max && !drawsContent(screen); i++) {
			frame();
			Thread.sleep(1);
		}
		frame();
		if (!ScreenManager.instance.screen.name.equals(screen)) {
			throw new AssertionError("expected " + screen + ", at " + screen());
		}
	}

	/** The screen's name, then its open dialogs. */
	public static String screen() {
		if (ScreenManager.instance == null || ScreenManager.instance.screen == null) {
			return "";
		}
		StringBuilder s = new StringBuilder(ScreenManager.instance.screen.name);
		for (Object d : ScreenManager.instance.screen.dialogs) {
			s.append(" + ").append(d.getClass().getSimpleName());
		}
		return s.toString();
	}

	/** The errors logged so far, one a line. */
	public static String errors() {
		StringBuilder s = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.type >= Log.ERROR) {
				s.append(item.tag).append(": ").append(item.msg).append(' ').append(item.throwable).append('\n');
			}
		}
		return s.toString();
	}

	/** A tap where the game places a thing: fractions of the view, y from the bottom as the game counts. */
	public void tapGame(float fx, float fy) {
		tap(fx * WIDTH, HEIGHT - fy * HEIGHT);
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A tap at a point of the screen, y from the top, as the view gets it. */
	public void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		surface.onTouchEvent(e);
		e.recycle();
	}

	/** A finger put down at one point, moved in steps to another and lifted, y from the top. */
	public void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5);
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	/** Two fingers on either side of (x, y), y from the top, spread from one gap to another in steps. */
	public void pinch(float x, float y, float fromGap, float toGap) {
		touch2(MotionEvent.ACTION_DOWN, 1, x, y, fromGap);
		touch2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, fromGap);
		for (int i = 1; i <= 5; i++) {
			touch2(MotionEvent.ACTION_MOVE, 2, x, y, fromGap + (toGap - fromGap) * i / 5);
		}
		touch2(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, toGap);
		touch2(MotionEvent.ACTION_UP, 1, x, y, toGap);
	}

	/** One event of count pointers (1 or 2) placed gap apart across (x, y). */
	void touch2(int action, int count, float x, float y, float gap) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = x + (i == 0 ? -gap : gap) / 2;
			coords[i].y = y;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
		surface.onTouchEvent(e);
		e.recycle();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/** The screen's top dialog, or null. */
	public static BaseDialog dialog() {
		return ScreenManager.instance.screen.dialogs.peekLast();
	}

	/** A tap on the middle of a button (its y counted from the bottom, as the game counts). */
	public void tap(ImgButton b) {
		tap(b.x, HEIGHT - b.y);
	}

	/** The button labelled text on the top dialog, or else on the screen. */
	public static ImgButton button(String text) {
		for (ImgButton b : buttons()) {
			if (text.equals(b.text)) {
				return b;
			}
		}
		throw new AssertionError("no button " + text + " at " + screen());
	}

	/** The buttons of the top dialog, or else of the screen (the slots and credits hold their own). */
	public static List<ImgButton> buttons() {
		GameScreen s = ScreenManager.instance.screen;
		if (!s.dialogs.isEmpty()) {
			return s.dialogs.getLast().buttons;
		}
		if (s instanceof SavedSlotsScreen) {
			return ((SavedSlotsScreen) s).buttons;
		}
		if (s instanceof CreditsScreen) {
			return ((CreditsScreen) s).buttons;
		}
		return s.buttons;
	}

	/** A key pressed and released on the current activity, as Android delivers it. */
	public void key(int keyCode) {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** The leaderboard service as a new install finds it: no scores, nobody signed in. */
	public static void clearLeaderboards() throws Exception {
		boards().clear();
		Field user = OpenFeint.class.getDeclaredField("currentUser");
		user.setAccessible(true);
		user.set(null, null);
	}

	/** A score that another player sent to a challenge's board. */
	public static void otherPlayerScore(String levelId, int score) throws Exception {
		HashMap<String, List<Score>> boards = boards();
		if (!boards.containsKey(levelId)) {
			boards.put(levelId, new ArrayList<Score>());
		}
		boards.get(levelId).add(new Score(score, new User("Rival" + boards.get(levelId).size())));
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, List<Score>> boards() throws Exception {
		Field f = Leaderboard.class.getDeclaredField("boards");
		f.setAccessible(true);
		return (HashMap<String, List<Score>>) f.get(null);
	}

	/** Goes to a level as the map's Fight button does, then draws frames until the level is built. */
	public void fight(String level) throws InterruptedException {
		ScreenManager.instance.goTo(level);
		framesUntil(level, 2000);
		for (int i = 0; i < 2000 && !GameLoader.loaded; i++) {
			frame();
		}
	}

	/** Draws n frames, answering each help popup with its OK button. */
	public void play(int n) {
		for (int i = 0; i < n; i++) {
			frame();
			LinkedList<BaseDialog> dialogs = ScreenManager.instance.screen.dialogs;
			if (!dialogs.isEmpty() && dialogs.getLast() instanceof HelpTopicDialog && !dialogs.getLast().buttons.isEmpty()) {
				tap(dialogs.getLast().buttons.get(0));
			}
		}
	}

	/** The screen of this name has loaded, its textures too: it draws its content and dialogs. */
	static boolean drawsContent(String name) {
		GameScreen s = ScreenManager.instance.screen;
		if (s == null || !s.name.equals(name)) {
			return false;
		}
		try {
			Field f = GameScreen.class.getDeclaredField("texLoader");
			f.setAccessible(true);
			DynamicTexturesSetLoader textures = (DynamicTexturesSetLoader) f.get(s);
			return s.isLoaded && (textures == null || textures.isFinished());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
