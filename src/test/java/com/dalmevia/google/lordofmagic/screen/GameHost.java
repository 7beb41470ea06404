package com.dalmevia.google.lordofmagic.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dalmevia.google.lordofmagic.LauncherActivity;
import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.OpenGLSurface;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.persistance.PersistanceManager;
import com.dalmevia.google.lordofmagic.res.DynamicTexturesSetLoader;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.ui.dialog.BaseDialog;
import com.dalmevia.google.lordofmagic.ui.dialog.HelpTopicDialog;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton;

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
		// The device's media player: every clip lasts an hour, as each restart of the looping music
		// would pile up more messages on the main looper.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	/**
	 * Starts the game and plays frames until Home, on external storage that keeps the unpacked
	 * textures between tests (its saves are removed first).
	 */
	public OpenGLActivity start() throws Exception {
		File storage = new File("target/test-storage").getAbsoluteFile();
		storage.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		for (File f : storage.listFiles()) {
			if (f.getName().startsWith("save_")) {
				f.delete();
			}
		}
		return open();
	}

	/** Starts the game again as a new process would, up to Home. */
	public OpenGLActivity open() throws Exception {
		GLTextures.clear();
		PersistanceManager.getInstance().needReload = true;
		unpack(launch());
		OpenGLActivity game = (OpenGLActivity) follow();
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
				press(dialogs.getLast().buttons.get(0));
			}
		}
	}

	/** A tap on the centre of a button (its x and y are pixels from the bottom left). */
	public void press(ImgButton b) {
		tap(b.x, HEIGHT - b.y);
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
