/*
 * Lazily created shared catalogue of level descriptions, loaded once from a raw resource into a
 * map keyed by level id. It also holds the lists of levels completed in normal mode, completed in
 * elemental mode, and unlocked with orbs. Availability comes from a level's dependency id and the
 * completed list of the relevant mode; rewards and locks also consult OrbBalanceTable.
 */
package com.dalmevia.google.lordofmagic.level;

import com.dalmevia.google.lordofmagic.Logger;
import com.dalmevia.google.lordofmagic.OrbBalanceTable;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.commons.io.IOUtils;

public class LevelInfoManager  {
	
	
	private static LevelInfoManager instance;
	private HashMap<String, BaseLevelInfo> data = new HashMap<String, BaseLevelInfo>();
	public ArrayList<String> compleatedLevels = new ArrayList<String>();
	public ArrayList<String> compleatedLevelsElemental = new ArrayList<String>();
	public ArrayList<String> unlockedLevels = new ArrayList<String>();
	
	
	public LevelInfoManager() {
		loadLevelInfo();
	}
	
	public static LevelInfoManager getInstance(){
		if (instance == null) instance = new LevelInfoManager();
		return instance;
	}
	
	public BaseLevelInfo get(String id){
		return data.get(id);
	}
	
	
	private void loadLevelInfo(){
		InputStream is = WDUtils.getContext().getResources().openRawResource(R.raw.levels_desc);
		DataInputStream dis = new DataInputStream(is);
		try {
			String s;
			// Lines beginning with # are skipped; a later line with the same id replaces the
			// earlier entry.
			while ( (s = dis.readLine()) != null){
				if (!s.startsWith("#")){
					BaseLevelInfo info = parceLevelData(s);
					data.put(info.levelId, info);
				}
			}
		} catch (IOException e) {
			Logger.logExToFile(e);
		} finally {
			IOUtils.closeQuietly(dis);
		}
		
	}
	
	private BaseLevelInfo parceLevelData(String s){
		BaseLevelInfo info = new BaseLevelInfo();
		// Fields are separated by <> in this order: id, type, generator, name, waves, complexity,
		// goal type, goal description and an optional dependency. For example,
		// l2<>1<>1<>Name<>10<>3<>1<>Defend<>l1 gives a human, manually generated ten-wave level
		// with a waves goal that depends on l1.
		String[] words = s.split("<>");
		info.levelId = words[0];
		info.type = Integer.parseInt(words[1]);
		info.waveGeneator = Integer.parseInt(words[2]);
		info.name = words[3];
		info.waves = Integer.parseInt(words[4]);
		info.compleaxity = Integer.parseInt(words[5]);
		info.goalType = Integer.parseInt(words[6]);
		info.goalDesc = words[7];
		// An empty or absent ninth field leaves dependencyLevelId null, meaning no prerequisite.
		if (words.length > 8 && words[8] != null && !words[8].equals("")) info.dependencyLevelId = words[8];
		return info;
	}
	
	public ArrayList<BaseLevelInfo> getNotAvailableLevels(){
		ArrayList<BaseLevelInfo> list = new ArrayList<BaseLevelInfo>();
		Set<String> keys = data.keySet();
		for (String key: keys){
			BaseLevelInfo info = data.get(key);
			// Collects uncompleted levels whose prerequisite is also uncompleted; levels without a
			// dependency never appear.
			if (!compleatedLevels.contains(key) && info.dependencyLevelId != null && !compleatedLevels.contains(info.dependencyLevelId)) list.add(info);
		}
		return list;
	}
	
	public ArrayList<BaseLevelInfo> getNotAvailableLevelsElemental(){
		ArrayList<BaseLevelInfo> list = new ArrayList<BaseLevelInfo>();
		Set<String> keys = data.keySet();
		for (String key: keys){
			BaseLevelInfo info = data.get(key);
			if (!compleatedLevelsElemental.contains(key) && info.dependencyLevelId != null && !compleatedLevelsElemental.contains(info.dependencyLevelId)) list.add(info);
		}
		return list;
	}

	public BaseLevelInfo getAvailableLevel() {
		Set<String> keys = data.keySet();
		for (String key: keys){
			BaseLevelInfo info = data.get(key);
			// Returns the first uncompleted level whose prerequisite is met, in HashMap iteration
			// order, which is unspecified; returns null when none remain.
			if (!compleatedLevels.contains(key) && (info.dependencyLevelId == null || compleatedLevels.contains(info.dependencyLevelId))) return info;
		}
		return null;
	}

	public void levelCompleated(String id, GameLevel.GameMode mode) {
		if (mode == GameLevel.GameMode.NORMAL && !compleatedLevels.contains(id)) compleatedLevels.add(id);
		else if (mode == GameLevel.GameMode.ELEMENTAL && !compleatedLevelsElemental.contains(id)) compleatedLevelsElemental.add(id);
	}
	
	public boolean isLevelAvailable(String id){
		BaseLevelInfo info = data.get(id);
		// Checks against the mode selected in GameProgressManager; the id must exist in the
		// catalogue.
		if (GameProgressManager.getInstance().gameMode == GameLevel.GameMode.NORMAL) return info.dependencyLevelId == null || compleatedLevels.contains(info.dependencyLevelId);
		else return info.dependencyLevelId == null || compleatedLevelsElemental.contains(info.dependencyLevelId);
	}
	
	public boolean isLevelCompleated(String id){
		// Looks only at normal-mode completion.
		return compleatedLevels.contains(id);
	}
	
	public boolean isLevelLocked(String id){
		return OrbBalanceTable.instance.get(id).orbPrice > 0 && !unlockedLevels.contains(id);
	}

	public void clearForNewGame() {
		// Resets only the normal completion list; elemental completions and unlocked levels stay.
		compleatedLevels = new ArrayList<String>();
	}

	public int getOrbsReward(String levelName, GameLevel.GameMode mode) {
		if (mode == GameLevel.GameMode.NORMAL){
			// Returns zero once the level is already completed in that mode, so a reward is paid
			// only on the first completion.
			return compleatedLevels.contains(levelName)? 0: OrbBalanceTable.instance.get(levelName).orbReward;
		} else if (mode == GameLevel.GameMode.ELEMENTAL){
			return compleatedLevelsElemental.contains(levelName)? 0: OrbBalanceTable.instance.get(levelName).orbReward;
		} else {
			throw new RuntimeException();
		}
	}
}
