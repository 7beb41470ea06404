/*
 * Keeps the current level in static state and drives its life cycle. A prepare method creates the
 * level and clears loaded, listeners are added, and load builds the level once. endGame records
 * results, shows a summary dialog and pauses the thread manager. finishLevel returns to the
 * challenges or map screen and saves the game.
 */
package com.dalmevia.google.lordofmagic.init;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.Logger;
import com.dalmevia.google.lordofmagic.OpenFeintDataManager;
import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.ThreadManager;
import com.dalmevia.google.lordofmagic.level.AfterLevelLoadedListener;
import com.dalmevia.google.lordofmagic.level.CHGameLevel;
import com.dalmevia.google.lordofmagic.level.GameLevel;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.level.LevelInfoManager;
import com.dalmevia.google.lordofmagic.persistance.PersistanceManager;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.ui.dialog.ChSummaryDialog;
import com.dalmevia.google.lordofmagic.ui.dialog.SummaryDialog;
import com.chartboost.sdk.ChartBoost;
import com.tapjoy.TapjoyConnect;

public class GameLoader {
	public static boolean loaded = false;
	public static GameLevel currentLevel;
	
	/**
	 * Optional world handed to creteLevel on the next load and then cleared, so it applies to one
	 * load only.
	 */
	private static WorldModel injectWorld = null;
	
	public static void prepareLevel(int mapId, String locFileName) {
		currentLevel = new GameLevel(mapId, locFileName);
		loaded = false;
		
	}
	
	public static void prepareCHLevel(int mapId, String locFileName) {
		currentLevel = new CHGameLevel(mapId, locFileName);
		loaded = false;
	}
	
	/**
	 * Listeners attach to currentLevel, so call this after a prepare method; preparing again
	 * discards them along with the old level.
	 */
	public static void addGameLoadedListener(AfterLevelLoadedListener l) {
		currentLevel.listeners.add(l);
	}
	
	public static void load() {
		// Later calls do nothing until a prepare method or finishLevel clears loaded.
		if(!loaded) {
			currentLevel.creteLevel(injectWorld);
			injectWorld = null;
			loaded = true;
		}
	}
	
	public static void endGame(boolean isWin) {
		// Challenge levels submit the wave number as score and record progress without using
		// isWin. Other levels get rewards info from levelFinished for their summary dialog.
		if(currentLevel instanceof CHGameLevel) {
			OpenFeintDataManager.instance.submitScore(currentLevel.info.levelId, currentLevel.stat.waveNum);
			GameProgressManager.getInstance().levelChFinished(currentLevel.stat, currentLevel.info);
			ChSummaryDialog d = new ChSummaryDialog();
			ScreenManager.instance.showDialog(d);
			ThreadManager.instance.pause();
		}
		else {
			GameProgressManager.LevelEndRewardsInfo info = GameProgressManager.getInstance().levelFinished(currentLevel.stat, currentLevel.info, isWin, currentLevel.mode);
			SummaryDialog d = new SummaryDialog(isWin, info);
			ScreenManager.instance.showDialog(d);
			ThreadManager.instance.pause();
		}
		
		if(GameConfig.showAds) {
			ChartBoost.getSharedChartBoost(OpenGLActivity.instance).showInterstitial();
		}
		if(isWin) {
			// Runs only on a win when the completed level count is exactly 3 at that moment.
			if(LevelInfoManager.getInstance().compleatedLevels.size() == 3) {
				TapjoyConnect.getTapjoyConnectInstance().actionComplete("TAPJOY_ACTION_ID");
			}
		}
	}
	
	public static void finishLevel() {
		Logger.instance.endLevel();
		// Clearing loaded here means a load without a new prepare would build the same
		// currentLevel again.
		loaded = false;
		if(currentLevel.isCh()) {
			ScreenManager.instance.goTo(ScreenManager.CHALANGES);
		}
		else {
			ScreenManager.instance.goTo(ScreenManager.MAP);
		}
		PersistanceManager.getInstance().saveCurrentGame();
	}
	
	public static void setModelInject(WorldModel w){
		injectWorld = w;
	}
}
