/*
 * Loads help topics from a raw text resource when the lazily created singleton is first used, and
 * decides which single help dialog to show next. Each checkOrShow method tests its topics in a
 * fixed priority order. It stops at the first topic that is not yet marked shown and whose game
 * condition holds, and passes that id to showDialog. showDialog records the id in shownTopics and
 * pushes a HelpTopicDialog over the current screen, so each topic appears once until
 * clearForNewGame replaces the map.
 */
package com.dalmevia.google.lordofmagic.help;

import android.util.Log;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.level.BaseLevelInfo;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.level.LevelInfoManager;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoManager;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.ui.dialog.HelpTopicDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class HelpManager {

	public static final int ID_WELCOME = 1;
	public static final int ID_DEF_TOWERS = 2;
	public static final int ID_FIRST_SPELL = 3;
	public static final int ID_FIRE_NAPALM = 4;
	public static final int ID_CHANGE_SCHOOL = 5;
	public static final int ID_U1 = 6;
	public static final int ID_U2 = 7;
	public static final int ID_U3 = 8;
	public static final int ID_LEVEL_UP = 9;
	public static final int ID_PORTALS = 10;
	public static final int ID_COMPLETED = 11;
	public static final int ID_COOLDOWN = 12;
	public static final int ID_DEATH2 = 13;
	public static final int ID_SKILLS = 14;
	
	private static HelpManager instance;
	
	private static final String TAG = "HelpManager";
	
	private ArrayList<HelpTopic> helpTopics = new ArrayList<HelpTopic>();
	
	/**
	 * Maps topic id to whether it was shown; the checkOrShow methods treat an absent key and false
	 * alike as unshown.
	 */
	public HashMap<Integer, Boolean> shownTopics = 
			new HashMap<Integer, Boolean>();
	
	public HelpManager() {
		 // Load help topics from config
		BufferedReader reader;
		// Any failure, including a null OpenGLActivity.instance or a malformed line, is only
		// logged. Topics parsed before the failure stay in the list and the rest are not loaded.
		try {
			 reader = new BufferedReader(new InputStreamReader(OpenGLActivity.instance.getResources()
			   .openRawResource(R.raw.help_topics)));
			 
			 do {
				 String line = reader.readLine();
				 if(line == null){
					 break;
				 }	
				 if(line.startsWith("#")) continue;
				 processLine(line);
			} while (true);
			 
			 reader.close();
		}
		catch(Exception ex){
			Log.e(TAG, "failed to load help topics config: ", ex);
		}
	}
	
	public static HelpManager getInstance() {
		if(instance == null) {
			instance = new HelpManager();
		}
		
		return instance;
	}
	
	/**
	 * Splits on <> into six fields: id, topic, description, image name, image size multiplier and
	 * useBg. For 3<>a<>b<><>1.0<>false the empty fourth field leaves imgName null, and useBg is
	 * true only for the text true in any letter case.
	 */
	private void processLine(String line) {
		
		String[] data = line.split("<>");
		
		HelpTopic t = new HelpTopic();
		t.id = Integer.parseInt(data[0]);
		t.topic = data[1];
		t.description = data[2];
		if(data[3] != null && !data[3].equals("")){
			t.imgName = data[3];
		}
		t.imgSizeMultipl = Float.parseFloat(data[4]);
		t.useBg = Boolean.valueOf(data[5]);
		
		helpTopics.add(t);
	}
	
	public ArrayList<HelpTopic> getHelpTopics(){
		return helpTopics;
	}
	
	/**
	 * Linear scan that returns the first topic with a matching id, or null when none matches.
	 */
	public HelpTopic getForId(int id) {
		int size = helpTopics.size();
		
		HelpTopic t;
		for (int i = 0; i < size; i++) {
			t = helpTopics.get(i);
			if(t.id == id) return t;
		}
		
		return null;
	}

	
	/**
	 * Returns true when it showed a dialog, and shows at most one per call. Welcome, towers and
	 * first spell have no condition, so on a fresh game the first three calls show them in that
	 * order. Cooldown uses the same isUlty1Available check as ID_U1, so it comes one call after
	 * it.
	 */
	public boolean checkOrShowDialog() {
		boolean shown = false;
		
		Boolean b = shownTopics.get(ID_WELCOME);
		
		if(b == null || b == false){
			showDialog(ID_WELCOME);
			shown = true;
			return shown;
		}
		
		b = shownTopics.get(ID_DEF_TOWERS);
		
		if(b == null || b == false){
			showDialog(ID_DEF_TOWERS);
			shown = true;
			return shown;
		}
		
		b = shownTopics.get(ID_FIRST_SPELL);
		
		if(b == null || b == false){
			showDialog(ID_FIRST_SPELL);
			shown = true;
			return shown;
		}
		
		b = shownTopics.get(ID_FIRE_NAPALM);
		
		if((b == null || b == false) && SpellInfoManager.getInstance().isSecondSpellFireAndIceAvailable()) {
			showDialog(ID_FIRE_NAPALM);
			shown = true;
			return shown;
		}
		
		b = shownTopics.get(ID_DEATH2);
		
		if((b == null || b == false) && SpellInfoManager.getInstance().isSecondSpellDeathAvailable()) {
			showDialog(ID_DEATH2);
			shown = true;
			return shown;
		}
		
		b = shownTopics.get(ID_CHANGE_SCHOOL);
		
		if((b == null || b == false) && SpellInfoManager.getInstance().isMoreThanOneSchoolAvailabe()) {
			showDialog(ID_CHANGE_SCHOOL);
			shown = true;
			return shown;
		}
		
		b = shownTopics.get(ID_U1);
		if((b == null || b == false) && SpellInfoManager.getInstance().isUlty1Available()) {
			showDialog(ID_U1);
			shown = true;
			return shown;
		}
		
		b = shownTopics.get(ID_COOLDOWN);
		if((b == null || b == false) && SpellInfoManager.getInstance().isUlty1Available()) {
			showDialog(ID_COOLDOWN);
			shown = true;
			return shown;
		}
		
		b = shownTopics.get(ID_U2);
		if((b == null || b == false) && SpellInfoManager.getInstance().isUlty2Available()) {
			showDialog(ID_U2);
			shown = true;
			return shown;
		}
		
		b = shownTopics.get(ID_U3);
		if((b == null || b == false) && SpellInfoManager.getInstance().isUlty3Available()) {
			showDialog(ID_U3);
			shown = true;
			return shown;
		}
		
		b = shownTopics.get(ID_PORTALS);
		// goal type 2: destroy the portals
		if((b == null || b == false) && GameLoader.currentLevel.info.goalType == BaseLevelInfo.GOAL_PORTALS) {
			showDialog(ID_PORTALS);
			shown = true;
			return shown;
		}
		
		
		return shown;
	}
	
	/**
	 * Same one-per-call rule for the map screen. The level-up topic shows once hero level is above
	 * zero, then the completed topic shows when compleatedLevels holds exactly 19 entries.
	 */
	public boolean checkOrShowMapDialog() {
		boolean shown = false;
		Boolean b = shownTopics.get(ID_LEVEL_UP);
		
		if((b == null || b == false) && GameProgressManager.getInstance().getHeroLevel() >0) {
			showDialog(ID_LEVEL_UP);
			shown = true;
			return shown;
		}
		
		b = shownTopics.get(ID_COMPLETED);
		
		if((b == null || b == false) && LevelInfoManager.getInstance().compleatedLevels.size() == 19) {
			showDialog(ID_COMPLETED);
			shown = true;
			return shown;
		}
		
		return shown;
	}
	
	public boolean checkOrShowSkillsDialog() {
		boolean shown = false;
		
		Boolean b = shownTopics.get(ID_SKILLS);
		
		if((b == null || b == false)) {
			showDialog(ID_SKILLS);
			shown = true;
			return shown;
		}
		
		return shown;
	}
	
	public void showDialog(int id) {
		
		// An id missing from the loaded topics throws, so every id passed here must exist in the
		// resource.
		HelpTopic t = getForId(id);
		
		if(t == null) {
			throw new RuntimeException(Constants.ERROR_UNEXP_LOGIC);
		}
		
		// The id is marked before the dialog is built, so the topic counts as shown even if
		// building or showing the dialog fails.
		shownTopics.put(id, true);
		
		HelpTopicDialog dialog = new HelpTopicDialog(t);
		ScreenManager.instance.showDialogOnTop(dialog);
	}
	
	public void clearForNewGame() {
		shownTopics = new HashMap<Integer, Boolean>();
	}
	
	/**
	 * Counts any present key as shown, even one mapped to false, unlike the checkOrShow methods,
	 * which treat false as unshown.
	 */
	public boolean wasTopicShown(HelpTopic t) {
		if(shownTopics == null) return false;
		return shownTopics.containsKey(t.id);
	}
	
}
