/*
 * Builds creep waves for the current level from a per-level waves resource plus a random
 * generator. Each line given to processLine() sets which monster types and auras are enabled, sets
 * the HP multiplier or its per-wave step, or defines a fixed wave for an index. After every line,
 * the table of pickable monster combinations is rebuilt from those flags. setUpNewWave() uses a
 * fixed wave when one matches the wave index. Otherwise it spends a growing level budget on random
 * picks from that table, capping aura picks by the level's orb count.
 */
package com.dalmevia.google.lordofmagic.physics.controls.waves;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.OrbBalanceTable;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class GeneratorWavesManager extends WavesManager {

	private static final String	PARAM_CUSTOM_WAVE		= "{custom_wave}";
	private static final String	PARAM_ENABLED_MONSTERS	= "{enabled_monsters}";
	private static final String	PARAM_AURAS				= "{enabled_auras}";
	private static final String	PARAM_HP_MULTIPLIER_INC	= "{hp_multiplier_inc}";
	private static final String	PARAM_HP_MULTIPLIER		= "{hp_multiplier}";

	private static final String	TAG	= "GeneratorWavesManager";

	/**
	 * Type flags come from the enabled-monsters line and the numbered flags from the auras line;
	 * populate() needs both to offer an aura config.
	 */
	boolean	isSimpleEnabled, isSimple1Enabled, isSimple2Enabled;
	boolean	isHeaveEnabled, isHeavy1Enabled, isHeavy2Enabled;
	boolean	isFlyEnabled, isFly1Enabled, isFly2Enabled;
	boolean	isMageEnabled, isMage1Enabled, isMage2Enabled;

	/**
	 * Pickable configs built by populate(); generateWave() draws from it uniformly.
	 */
	ArrayList<MonsterWaveConfig> list;

	float	level, levelinc, levelDiff;
	// No initialisers: these are read from the waves file while super() loads it, and an
	// initialiser would then reset them. A multiplier left at 0 counts as 1.
	float hpMultipl;
	float hpMultiplInc;
	int		maxWavesCount;
	int		nextWaveIdx;
	/**
	 * Plain picks since the last aura pick; an aura is allowed only once this exceeds 2, and the
	 * count carries over between waves.
	 */
	int canUseAura;
	/**
	 * Aura picks over the whole level, capped by maxAuras.
	 */
	int usedAuras;
	int maxAuras;
	
	public GeneratorWavesManager() {
		super();
		
		String levelid = GameLoader.currentLevel.info.levelId;
		
		// Assigned after super() returns, from the orbDroped value of this level's balance entry.
		maxAuras = OrbBalanceTable.instance.get(levelid).orbDroped;
		
	}

	@Override
	protected void load() {

		// завели текущий уровень
		maxWavesCount = GameLoader.currentLevel.info.waves;
		if (maxWavesCount == 0) {
			maxWavesCount = Integer.MAX_VALUE;
		}
		// Complexity 70 gives levelDiff 7, a start level of 7 and a first budget of 14; on a
		// volcano level levelDiff is -3 and the start level is clamped to 1.
		levelDiff = GameLoader.currentLevel.info.compleaxity / 10.0F;
		if (GameLoader.currentLevel.isAsia()) {
			levelDiff -= 5;
		}
		if (GameLoader.currentLevel.isVolcano()) {
			levelDiff -= 10;
		}
		levelinc = 1;
		level = (int) levelDiff;
		if (level < 1) {
			level = 1;
		}

		super.load();
		
	}

	@Override
	protected void processLine(String line) {
		// Each prefix ends in a closing brace, so {hp_multiplier} never matches a
		// {hp_multiplier_inc} line and the branch order does not matter.
		if (line.startsWith(PARAM_ENABLED_MONSTERS)) {
			// Digits are searched anywhere in the line, so {enabled_monsters}<>1<>3 sets only
			// isSimpleEnabled and isFlyEnabled.
			isSimpleEnabled = line.contains("1");
			isHeaveEnabled = line.contains("2");
			isFlyEnabled = line.contains("3");
			isMageEnabled = line.contains("4");
		} else if (line.startsWith(PARAM_CUSTOM_WAVE)) {
			parceCustomWave(line);
		} else if (line.startsWith(PARAM_AURAS)) {
			parceAuras(line);
		} else if (line.startsWith(PARAM_HP_MULTIPLIER)){
			// The value is the second <>-separated field, for example 1.5 in {hp_multiplier}<>1.5.
			hpMultipl = Float.valueOf(line.split("<>")[1]);
		} else if (line.startsWith(PARAM_HP_MULTIPLIER_INC)){
			hpMultiplInc = Float.valueOf(line.split("<>")[1]);
		}
		
		// The table is rebuilt after every line, so it reflects the flags parsed so far.
		populate();
	}

	private void parceAuras(String line) {
		// 5:2:12
		// 4:1:120
		// 3:12:21
		// 2:12
		// 1:1
		
		String[] words = line.split("<>");
		
		// Each field after the tag is type:auras. A value holding 1 enables the first aura and 2
		// the second, so x:12 sets both flags for type x and x:1 only the first.
		for (int i = 1; i < words.length;){
			
			String[] data = words[i++].split(":");
			
			int mtype = Integer.parseInt(data[0]);
			String value = data[1];
			
			// Types matching no case are skipped without error.
			switch (mtype) {
			case Constants.MONSTER_TYPE.MELEE_WEAK:
				isSimple1Enabled = value.contains("1");
				isSimple2Enabled = value.contains("2");
				break;
			case Constants.MONSTER_TYPE.MELEE_STRONG:
				isHeavy1Enabled = value.contains("1");
				isHeavy2Enabled = value.contains("2");
				break;
			case Constants.MONSTER_TYPE.FLY:
				isFly1Enabled = value.contains("1");
				isFly2Enabled = value.contains("2");
				break;
			case Constants.MONSTER_TYPE.MAGE:
				isMage1Enabled = value.contains("1");
				isMage2Enabled = value.contains("2");
				break;
			}
			
		}
		
	}

	/*
	 * {custom_wave}<>wave
	 * idx<>typeOfMonster:bossType:count<>typeOfMonster:bossType:countbossType - ghorst,volck and e.t.c
	 */
	private void parceCustomWave(String line) {
		// 0 - {custom_wave};
		// 1 - waveidx,
		// 2 - typeOfMonster:bossType:count;
		String[] full = line.split("<>");

		// For example, {custom_wave}<>5<>1:0:3 makes wave 5 hold three type-1 monsters with boss
		// type 0.
		CustomMonsterWave wave = new CustomMonsterWave();
		wave.listener = listener;
		wave.idx = Integer.parseInt(full[1]);
		
		int size = full.length;
		for (int i = 2; i < size; ++i) {
			String[] md = full[i].split(":");
			int mtype = Integer.parseInt(md[0]);
			int btype = Integer.parseInt(md[1]);
			int count = Integer.parseInt(md[2]);

			for (int j = 0; j < count; ++j) {
				// This is the inherited getMonster, not MonsterWaveConfig's, so custom waves get
				// no HP multiplier.
				CreepModel m = getMonster(mtype);
				m.setBossType(btype);
				wave.addMonster(m);
			}
		}

		// Kept in waves, where getWaveForIdx() later finds it by idx.
		waves.add(wave);
	}

	class CustomMonsterWave extends MonstersWave {
		public int	idx;
	}

	@Override
	protected int getWavesResRID() {

		// Every branch reassigns this default or throws, so an unlisted level id fails with a
		// RuntimeException.
		int rid = R.raw.v_3456_waves;
		
		String levelId = GameLoader.currentLevel.info.levelId;
		
		if (levelId.equals("h_1")) {
			rid = R.raw.h_1_waves;
		} else if (levelId.equals("h_2")) {
			rid = R.raw.h_2_waves;
		} else if (levelId.equals("h_3")) {
			rid = R.raw.h_3_waves;
		} else if (levelId.equals("h_4")) {
			rid = R.raw.h_4_waves;
		} else if (levelId.equals("h_5")) {
			rid = R.raw.h_5_waves;
		} else if (levelId.equals("h_6")) {
			rid = R.raw.h_6_waves;
		} else if (levelId.equals("a_1")) {
			rid = R.raw.a_1_waves;
		} else if (levelId.equals("a_2")) {
			rid = R.raw.a_2_waves;
		} else if (levelId.equals("a_3")) {
			rid = R.raw.a_3_waves;
		} else if (levelId.equals("a_4")) {
			rid = R.raw.a_4_waves;
		} else if (levelId.equals("a_5")) {
			rid = R.raw.a_5_waves;
		} else if (levelId.equals("a_6")) {
			rid = R.raw.a_6_waves;
		} else if (levelId.equals("a_7")) {
			rid = R.raw.a_7_waves;
		} else if (levelId.equals("v_1")) {
			rid = R.raw.v_1_waves;
		} else if (levelId.equals("v_2")) {
			rid = R.raw.v_2_waves;
		} else if (levelId.equals("v_3") || levelId.equals("v_4") || levelId.equals("v_5") || levelId.equals("v_6")) {
			rid = R.raw.v_3456_waves;
		} else if (levelId.equals("ch_f_1")) {
			// All ch_ ids listed here share the ch_f_1 waves file.
			rid = R.raw.ch_f_1_waves;
		} else if (levelId.equals("ch_f_2")) {
			rid = R.raw.ch_f_1_waves;
		} else if (levelId.equals("ch_i_1")) {
			rid = R.raw.ch_f_1_waves;
		} else if (levelId.equals("ch_i_2")) {
			rid = R.raw.ch_f_1_waves;
		} else if (levelId.equals("ch_d_1")) {
			rid = R.raw.ch_f_1_waves;
		} else if (levelId.equals("ch_d_2")) {
			rid = R.raw.ch_f_1_waves;
		} else if (levelId.equals("ch_u")) {
			rid = R.raw.ch_f_1_waves;
		}  else {
			throw new RuntimeException("Unexpected logic");
		}

		
		return rid;
	}
	
	@Override
	public int getWaveCount() {
		// Integer.MAX_VALUE when the level's waves setting is 0.
		return maxWavesCount;
	}

	private MonstersWave generateWave(int waveLevel) {
		MonstersWave w = new MonstersWave();
		w.listener = listener;

		int size = list.size();

		// A config is taken only if its cost fits the remaining budget, so the budget ends at
		// exactly 0.
		while (waveLevel > 0) {
			int idx = MathUtils.random.nextInt(size);
			MonsterWaveConfig config = list.get(idx);
			// Aura configs also need more than two plain picks since the last aura, the aura cap
			// not yet reached, and on ch levels a wave index above 9.
			if (config.level <= waveLevel && 
					((config.aura != 0 && canUseAura > 2 && usedAuras < maxAuras && (!GameLoader.currentLevel.isCh() || currentWaveIdx > 9)) || config.aura == 0 ) ) {
				config.createMonsters(w);
				waveLevel -= config.level;
				if (config.aura != 0){
					// Resets the gap to -2 for aura 1 or -4 for aura 2, so five or seven plain
					// picks must follow before the next aura.
					canUseAura = -config.aura * 2;
					usedAuras++;
				}else{
					canUseAura++;
				}
			}
		}

		return w;
	}

	@Override
	protected void setUpNewWave() {
		// Post-increment makes nextWaveIdx the 1-based index of the wave being set up, which
		// custom wave idx values are matched against.
		if (nextWaveIdx++ < maxWavesCount) {
			level += levelDiff;
			levelDiff *= levelinc;

			System.out.println("wave: " + nextWaveIdx + "; level: " + level);
			
			// A custom wave for this index replaces the generated one, though level has still been
			// raised.
			currentWave = getWaveForIdx(nextWaveIdx);
			
			if (currentWave == null){
				currentWave = generateWave((int) level);
			}
			
			// Raised after the wave is built, so the step first applies to the next generated
			// wave: 1 with step 0.1 gives 1 for wave 1 and 1.1 for wave 2.
			hpMultipl += hpMultiplInc;

		} else {
			finished = true;
		}
	}

	private MonstersWave getWaveForIdx(int idx) {
		int size = waves.size();
		for (int i = 0; i < size; ++i) {
			// The cast requires every entry of waves to be a CustomMonsterWave, as
			// parceCustomWave() adds.
			CustomMonsterWave wave = (CustomMonsterWave) waves.get(i);
			if (wave.idx == idx) {
				return wave;
			}
		}
		return null;
	}

	private void populate() {
		// Arguments are weak, strong, fly and mage counts, then the budget cost and the aura; a
		// plain weak creep costs 1 and its aura versions 6 and 10.
		list = new ArrayList<MonsterWaveConfig>();

		// week
		if (isSimpleEnabled) {
			list.add(new MonsterWaveConfig(1, 0, 0, 0, 1, 0));
		}

		// heavy
		if (isHeaveEnabled) {
			list.add(new MonsterWaveConfig(0, 1, 0, 0, 3, 0));
		}

		// fly
		if (isFlyEnabled) {
			list.add(new MonsterWaveConfig(0, 0, 1, 0, 3, 0));
		}

		// mage
		if (isMageEnabled) {
			list.add(new MonsterWaveConfig(0, 0, 0, 1, 10, 0));
		}
		
		//heavy + mage
		if (isHeaveEnabled && isMageEnabled){
			list.add(new MonsterWaveConfig(0, 3, 0, 2, 36, 0));
		}
		
		//fly + mage
		if (isFlyEnabled && isMageEnabled){
			list.add(new MonsterWaveConfig(0, 0, 4, 2, 36, 0));
		}
		
		//fly + heavy
		if (isHeaveEnabled && isFlyEnabled){
			list.add(new MonsterWaveConfig(0, 5, 5, 0, 40, 0));
		}
		
		// aura params
		if (isSimpleEnabled && isSimple1Enabled) {
			list.add(new MonsterWaveConfig(1, 0, 0, 0, 6, 1));
		}

		if (isSimpleEnabled && isSimple2Enabled) {
			list.add(new MonsterWaveConfig(1, 0, 0, 0, 10, 2));
		}

		if (isHeaveEnabled && isHeavy1Enabled) {
			list.add(new MonsterWaveConfig(0, 1, 0, 0, 18, 1));
		}

		if (isHeaveEnabled && isHeavy2Enabled) {
			list.add(new MonsterWaveConfig(0, 1, 0, 0, 30, 2));
		}

		if (isFlyEnabled && isFly1Enabled) {
			list.add(new MonsterWaveConfig(0, 0, 1, 0, 18, 1));
		}

		if (isFlyEnabled && isFly2Enabled) {
			list.add(new MonsterWaveConfig(0, 0, 1, 0, 30, 2));
		}

		if (isMageEnabled && isMage1Enabled) {
			list.add(new MonsterWaveConfig(0, 0, 0, 1, 60, 1));
		}

		if (isMageEnabled && isMage2Enabled) {
			list.add(new MonsterWaveConfig(0, 0, 0, 1, 100, 2));
		}
	}

	/**
	 * One pickable entry: how many creeps of each kind it adds, its budget cost, and the aura
	 * given to them as boss type.
	 */
	class MonsterWaveConfig implements Serializable {
		int	week;
		int	strong;
		int	fly;
		int	mage;

		int	level;
		int	aura;

		public MonsterWaveConfig(int week, int strong, int fly, int mage, int level, int aura) {
			super();
			this.week = week;
			this.strong = strong;
			this.fly = fly;
			this.mage = mage;
			this.level = level;
			this.aura = aura;
		}

		public void createMonsters(MonstersWave w) {
			// Creeps are queued in a fixed order: weak, strong, fly, then mage.
			for (int i = 0; i < week; ++i) {
				w.addMonster(getMonster(Constants.MONSTER_TYPE.MELEE_WEAK));
			}

			for (int i = 0; i < strong; ++i) {
				w.addMonster(getMonster(Constants.MONSTER_TYPE.MELEE_STRONG));
			}

			for (int i = 0; i < fly; ++i) {
				w.addMonster(getMonster(Constants.MONSTER_TYPE.FLY));
			}

			for (int i = 0; i < mage; ++i) {
				w.addMonster(getMonster(Constants.MONSTER_TYPE.MAGE));
			}

		}

		public CreepModel getMonster(int type) {
			CreepModel m = GeneratorWavesManager.this.getMonster(type);
			// A multiplier still 0 at this point is stored as 1, so creeps keep their base HP.
			if (GeneratorWavesManager.this.hpMultipl == 0){
				GeneratorWavesManager.this.hpMultipl = 1;
			}
			// Scales maxHp, then copies it to hp, so a base of 100 with multiplier 1.5 spawns at
			// 150 of 150.
			m.hp = m.maxHp *= GeneratorWavesManager.this.hpMultipl;
			m.setBossType(aura);
			return m;
		}
	}
}
