/*
 * Turns the current game into a serializable snapshot and puts a snapshot back into the managers.
 * getInfoFromCurrentGame gives the passed slot and the snapshot the same id, lastPlayed, hero
 * level and battle flag. It stores references to the live progress manager and to the help and
 * level collections. restoreNotFightInfo assigns those references back; battle state is handled
 * separately by BattleInfo.
 */
package com.dalmevia.google.lordofmagic.persistance;

import com.dalmevia.google.lordofmagic.help.HelpManager;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.level.LevelInfoManager;
import com.dalmevia.google.lordofmagic.screen.GameFightScreen;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SavedGameInfo extends BaseSlotInfo {
	private static final long serialVersionUID = 1L;
	public String levelId;
	public String screenName;

	public ArrayList<String> compleatedLevels;

	public ArrayList<String> compleatedLevelsElemental;

	public ArrayList<String> unlockedLevels;

	public GameProgressManager gpm;

	public HashMap<Integer, Boolean> shownTopics;

	/**
	 * When no ScreenManager exists, screenName falls back to HOME. levelId is set only during a
	 * battle and stays null otherwise. A true isInBattle makes saveCurrentGame write a BattleInfo
	 * after this object.
	 */
	public static SavedGameInfo getInfoFromCurrentGame(BaseSlotInfo bis) {
		SavedGameInfo result = new SavedGameInfo();
		result.id = bis.id;
		bis.isUsed = true;
		result.isUsed = true;
		bis.lastPlayed = System.currentTimeMillis();
		result.lastPlayed = bis.lastPlayed;
		
		bis.lvl = GameProgressManager.getInstance().getHeroLevel();
		result.lvl = bis.lvl;

		if (ScreenManager.instance != null) {
			result.screenName = ScreenManager.instance.screen.name;
		} else {
			result.screenName = "HOME";
		}
		if (ScreenManager.instance != null
				&& ScreenManager.instance.screen instanceof GameFightScreen) {
			bis.isInBattle = true;
			result.isInBattle = true;
			result.levelId = GameLoader.currentLevel.info.levelId;
		} else {
			bis.isInBattle = false;
			result.isInBattle = false;
		}
		
		result.gpm =  GameProgressManager.getInstance();
		result.shownTopics =  HelpManager.getInstance().shownTopics;
		result.compleatedLevels =  LevelInfoManager.getInstance().compleatedLevels;
		result.compleatedLevelsElemental =  LevelInfoManager.getInstance().compleatedLevelsElemental;
		result.unlockedLevels =  LevelInfoManager.getInstance().unlockedLevels;
		return result;
	}

	/**
	 * Replaces whole objects rather than merging them, so anything not in the snapshot is lost
	 * from these managers.
	 */
	public void restoreNotFightInfo(){
		GameProgressManager.setInstance(gpm);
		HelpManager.getInstance().shownTopics = shownTopics;
		LevelInfoManager.getInstance().compleatedLevels = compleatedLevels;
		LevelInfoManager.getInstance().compleatedLevelsElemental = compleatedLevelsElemental;
		LevelInfoManager.getInstance().unlockedLevels = unlockedLevels;
	}
}
