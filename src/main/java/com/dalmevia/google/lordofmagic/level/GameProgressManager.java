/*
 * Player progress held in one shared instance: hero level and experience, orbs, learned spell
 * levels keyed by SpellInfoManager hashes, and the selected game mode. levelFinished and
 * levelChFinished turn a level's statistics into experience and orbs, recording completion through
 * LevelInfoManager. addExp raises the hero level each time a threshold is crossed.
 */
package com.dalmevia.google.lordofmagic.level;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.OrbBalanceTable;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoManager;
import com.flurry.android.FlurryAgent;

import java.io.Serializable;
import java.util.HashMap;

public class GameProgressManager implements Serializable {

	public class LevelEndRewardsInfo {

		public float exp;
		public int orbsSpent;
		public int orbsFound;
		public int orbsReward;
		public int orbsTotal;
		
	}

	private static final float EXP_FOR_FIRST = 30;

	/**
	 * Each level-up multiplies the experience gap by this factor, truncated to int.
	 */
	private static final float EXP_INCREASE = 1.15f;
	private static final float EXP_TOWER_LOST_PENALTY = 0.25f;
	private static final long serialVersionUID = 1L;
	
	private static transient GameProgressManager instance;
	
	private HashMap<Integer, Integer> spellLevels = new HashMap<Integer, Integer>();
	private int heroLevel = 0;
	/**
	 * Gap between thresholds; nextLevelEXP is the cumulative experience that triggers the next
	 * level-up.
	 */
	private int levelExpDiff = (int)EXP_FOR_FIRST;
	private int nextLevelEXP = levelExpDiff;
	private int currentEXP = 0;
	private int orbs = 5; // starting orbs
	public GameLevel.GameMode gameMode = GameLevel.GameMode.NORMAL;

	public GameProgressManager() {
		learnSpellNoPoints(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.S1);
	}
	
	public static GameProgressManager getInstance() {
		if (instance == null) instance = new GameProgressManager();
		return instance;
	}


	public static void setInstance(GameProgressManager gmp) {
		instance = gmp;
	}
	
	
	public int getSpellLevel(int school, int type){
		int hash = SpellInfoManager.getHash(school, type);
		Integer level = spellLevels.get(hash);
		// A value of -1 means the spell has not been learned.
		return level == null? -1: level;
	}
	
	public void learnSpell(int school, int type, int orbsCost) {
		if (orbs < orbsCost) throw new RuntimeException("Unexpected logic");
		orbs -= orbsCost;
		learnSpellNoPoints(school, type);
	}
	
	private void learnSpellNoPoints(int school, int type) {
		// Learning a spell the first time stores level 1; each later call raises the stored level
		// by one.
		int level = getSpellLevel(school, type);
		int hash = SpellInfoManager.getHash(school, type);
		if (level == -1) {
			spellLevels.put(hash, 1);
		} else {
			spellLevels.remove(hash);
			level ++;
			spellLevels.put(hash, level);
		}
	}
	
	public int getHeroLevel(){
		return heroLevel;
	}
	
	public boolean isElementalModeEnabled(){
		return LevelInfoManager.getInstance().isLevelCompleated("v_6");
	}
	
	public float getNextLevelPercent(){
		// Fraction of the current gap already earned. With threshold 64, gap 34 and currentEXP 40,
		// the result is (40 - 30) / 34 ≈ 0.29; the float min avoids integer division.
		float min = nextLevelEXP - levelExpDiff;
		return (currentEXP - min) / levelExpDiff;
	}
	

	public void clearForNewGame() {
		// Drops the shared instance, so the next getInstance builds a fresh one with only fire
		// spell S1 learned.
		instance = null;
	}


	public void addExp(float amount) {
		// The sum is truncated to int, and one large gain can trigger several level-ups.
		currentEXP += amount;
		while (currentEXP >= nextLevelEXP) {
			doLevelUp();
		}
	}


	public void addOrbs(int amount) {
		orbs += amount;
	}


	private void doLevelUp() {
		heroLevel ++;
		// Starting values give an example: gap 30 becomes (int)34.5 = 34, and the next threshold
		// becomes 30 + 34 = 64.
		levelExpDiff *= EXP_INCREASE;
		nextLevelEXP += levelExpDiff;
	}


	public LevelEndRewardsInfo levelFinished(LevelStatistics stat, BaseLevelInfo info, boolean isWin, GameLevel.GameMode gm){
		if (isWin)	FlurryAgent.logEvent("COMPLETED_LV_" + info.levelId);
		else FlurryAgent.logEvent("FAILED_LV_" + info.levelId);
		LevelEndRewardsInfo lrInfo = new LevelEndRewardsInfo();
		lrInfo.orbsSpent = stat.orbsSpent;
		if (isWin) lrInfo.orbsFound = stat.orbsFound;
		else lrInfo.orbsFound =  0;
		
		// exp level
		if (isWin) {
			// Read before levelCompleated marks the level, because an already completed level
			// yields a reward of 0.
			lrInfo.orbsReward = LevelInfoManager.getInstance().getOrbsReward(info.levelId, gm);
			LevelInfoManager.getInstance().levelCompleated(info.levelId, gm);
			lrInfo.exp += info.compleaxity * 2;
			// Each lost tower removes a quarter of the win experience. For example, complexity 5
			// gives 10, two lost towers leave 5, and 20 kills then make 25.
			lrInfo.exp -= stat.towersLost * (lrInfo.exp * EXP_TOWER_LOST_PENALTY);
		}
		
		lrInfo.exp += stat.monstersKilled;
		
		
		// exp
		addExp(lrInfo.exp);
		addOrbs(lrInfo.orbsReward);
		
		// Only orbsReward changes the balance here; orbsTotal is just returned.
		lrInfo.orbsTotal = lrInfo.orbsFound + lrInfo.orbsReward - lrInfo.orbsSpent;
		
		return lrInfo;
	}
	
	public void levelChFinished(LevelStatistics stat, BaseLevelInfo info) {
		FlurryAgent.logEvent("COMPLETED_LV_" + info.levelId);
		addExp(stat.monstersKilled);
		//orbs
		addOrbs(stat.orbsFound);
	}

	public boolean unlockLevel(String levelId){
		int price = OrbBalanceTable.instance.get(levelId).orbPrice;
		if (price > orbs) return false;
		FlurryAgent.logEvent("UNLOCKED_LV_" + levelId);
		
		orbs -= price;
		LevelInfoManager.getInstance().unlockedLevels.add(levelId);
		
		return true;
	}

	public int getOrbsCount() {
		return orbs;
	}

	public void changeMode() {
		if (gameMode == GameLevel.GameMode.ELEMENTAL) gameMode = GameLevel.GameMode.NORMAL;
		else gameMode = GameLevel.GameMode.ELEMENTAL;
	}
}
