/*
 * Collects execution-time statistics for one named part of the game loop through logGameLoopTic.
 * It reports and resets them about once a second and keeps level-wide totals.
 */
package com.dalmevia.google.lordofmagic;

import android.util.Log;

public class MethodLogger {

	public static final String TAG = "Logger";
	
	private String name;
	private long startTime;
	
	private long totalLevelTime = 0;
	private long totalLevelLoopCount = 0;
	private long maxLevelExecuteTime = 0;
	
	private long totalExecuteTime = 0;
	private long maxExecuteTime = 0;
	/**
	 * Starts at Long.MAX_VALUE so the first tic always becomes the minimum, and is reset to it
	 * after each report.
	 */
	private long minExecuteTime = Long.MAX_VALUE;
	private short loopTicCount = 0;
	private long startTimeForFPS = 0;
	public long processTime = 0;
	public String TAG_NAME;
	
	public MethodLogger(String name) {
		this.name = name;
		TAG_NAME = TAG+" "+name;
	}
	
	public void logGameLoopTic(long timeTicTime) {
		++loopTicCount;
		totalExecuteTime+=timeTicTime;
		if (timeTicTime > maxExecuteTime) maxExecuteTime = timeTicTime;
		if (timeTicTime < minExecuteTime) minExecuteTime = timeTicTime;
		
		// startTimeForFPS begins at 0, so the first tic reports at once. Example: 30 tics
		// totalling 240 log a mid time of 8 and set processTime to 240*60/30 = 480, the mean
		// scaled to 60 tics.
		if (System.currentTimeMillis() - startTimeForFPS > 1000) {
			Log.v(TAG, "processed  " + loopTicCount + " " + name + " tics-----------------------------");
			Log.v(TAG, "total time: " + totalExecuteTime);
			Log.v(TAG, "mid time: " + (totalExecuteTime/loopTicCount));
			Log.v(TAG, "max time: " + maxExecuteTime);
			Log.v(TAG, "min time: " + minExecuteTime);
			Log.v(TAG, "----------------------------------------------");
			
			totalLevelTime+= totalExecuteTime;
			totalLevelLoopCount+= loopTicCount;
			maxLevelExecuteTime = maxLevelExecuteTime>maxExecuteTime?maxLevelExecuteTime:maxExecuteTime;
			
			processTime = (totalExecuteTime*60/loopTicCount);
			
			loopTicCount = 0;
			maxExecuteTime = 0;
			totalExecuteTime = 0;
			minExecuteTime = Long.MAX_VALUE;
			startTimeForFPS = System.currentTimeMillis();
		}
	}
	
	public void start() {
	}

	public void end() {
	}

	public void endLevel() {
	}

}
