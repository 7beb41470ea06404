/*
 * Holds three MethodLoggers for draw, physics and clone timing and forwards the game loop's start
 * and end calls to them. The constructor creates them and publishes the instance. Until a Logger
 * is built the static loggers are null, and each new Logger replaces them.
 */
package com.dalmevia.google.lordofmagic;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Holds the method loggers and error logging helpers.
 */
public class Logger {
	private static final String TAG = "Logger";

	/** Whether or not to log the fps. */
	private static final boolean LOG_FPS = true;
	private static final boolean LOG_PFPS = true;

	/** The interval between framerate samples. */
	public static final int FRAMERATE_SAMPLEINTERVAL_MS = 1000;

	protected static final boolean DEBUG = false;

	public static final boolean LOG_DETAILS = true;

	public static Logger instance;
	
	/**
	 * Creates the method loggers.
	 */
	public Logger() {
		physicsLogger = new MethodLogger("Physics");
		drawLogger = new MethodLogger("Draw");
		cloneLogger = new MethodLogger("Clone");
		instance = this;
	}

	public static MethodLogger physicsLogger;
	public static MethodLogger drawLogger;
	public static MethodLogger cloneLogger;
	public static int _fps = 0;
	private int _frameCount = 0;
	public static short _Pfps = 0;
	private int _PframeCount = 0;
	private long _timeLastSample;
	private long _PtimeLastSample;
	
	private long totalFPS;
	private long totalFPSCount;
	
	public void startFrame() {
		drawLogger.start();
	}
	
	public void endFrame() {
		drawLogger.end();
	}
	
	public void startPhysics() {
		physicsLogger.start();
	}
	
	public void endPhysics() {
		physicsLogger.end();
	}
	
	public void startClone() {
		cloneLogger.start();
	}
	
	public void endClone() {
		cloneLogger.end();
	}
	
	public void endLevel() {
		drawLogger.endLevel();
		cloneLogger.endLevel();
		physicsLogger.endLevel();
	}
	
	public void doPFps() {
		return;
	}

	public void doFps() {
		return;
	}

	/**
	 * Sends the throwable and message to logcat at error level under the Logger tag. The
	 * one-argument form adds no message text.
	 */
	public static void logExToFile(Throwable ex, String message) {
		new SimpleDateFormat().format(Calendar.getInstance().getTime());

		Log.e(TAG, "critical failure: " + message, ex);
	}

	public static void logExToFile(Throwable ex) {
		logExToFile(ex, "");
	}

}
