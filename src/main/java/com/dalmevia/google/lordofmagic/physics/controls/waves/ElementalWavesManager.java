/*
 * Builds waves of randomly typed wisps from the current level's complexity. load() derives a
 * starting level and a per-wave step, then setUpNewWave() raises the level each wave and
 * generateWave() spends it as a budget. Each wave opens with four wisps, then buys single wisps or
 * groups until the budget is spent. finished is set once the configured wave count is reached.
 */
package com.dalmevia.google.lordofmagic.physics.controls.waves;

import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.physics.model.WhispGroup;
import com.dalmevia.google.lordofmagic.physics.model.WhispModel;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

public class ElementalWavesManager extends WavesManager{
	
	float level, levelinc, levelDiff;
	int maxWavesCount;
	int nextWaveIdx;
	
	@Override
	protected void load() {
		
		// завели текущий уровень
		maxWavesCount = GameLoader.currentLevel.info.waves;
		if (maxWavesCount == 0){
			maxWavesCount = Integer.MAX_VALUE;
		}
		// Complexity 70 gives levelDiff 10 and a start level of 10, so the first wave gets budget
		// 20; on an Asia level it gives 5 and 5, so the first budget is 10.
		levelDiff = GameLoader.currentLevel.info.compleaxity/7.0F;
		if (GameLoader.currentLevel.isAsia()) {
			levelDiff -= 5;
		}
		if (GameLoader.currentLevel.isVolcano()) {
			levelDiff -= 10;
		}
		levelinc = 1;
		level = (int)levelDiff;
		// A negative levelDiff still lowers level every wave, and a budget at or below 0 yields
		// only the four opening wisps.
		if (level < 1){
			level = 1;
		}
		
		setUpNewWave();
		
	}

	@Override
	protected void setUpNewWave() {
		
		// Post-increment compares the count before this wave, so with 3 waves the calls seeing 0,
		// 1 and 2 build waves and the fourth sets finished.
		if (nextWaveIdx++ < maxWavesCount){
			level += levelDiff;
			levelDiff *= levelinc;
			currentWave = generateWave((int)level);
		}else{
			finished = true;
		}
		
	}

	private MonstersWave generateWave(int waveLevel) {
		MonstersWave w = new MonstersWave();
		w.listener = listener;
		w.addMonster(new WhispModel(false, getRandomWhispType()));
		w.addMonster(new WhispModel(false, getRandomWhispType()));
		w.addMonster(new WhispModel(false, getRandomWhispType()));
		w.addMonster(new WhispModel(false, getRandomWhispType()));
		
		// Every pick costs 1, or idx+3 for a group of idx+1 wisps. For example, idx 5 gives 6
		// wisps for 8. A single wisp always fits, so waveLevel reaches 0.
		while (waveLevel > 0){
			// idx 2 to 12 buys groups of 3 to 13 wisps at cost 5 to 15.
			int idx = MathUtils.random.nextInt(12) + 1;
			int complexity = idx;
			if (complexity > 1){
				complexity += 3;
			}
			if (complexity <= waveLevel){
				//add wisp group
				if (idx == 1){
					w.addMonster(new WhispModel(false, getRandomWhispType()));
				}else{
					w.addMonster(getRandomWhispGroup(idx+1));
				}
				waveLevel -= complexity;
			}
		}
		
		return w;
	}

	public int getRandomWhispType() {
		// Types 1, 2 and 3 are equally likely.
		return MathUtils.random.nextInt(3) + 1;
	}

	public WhispGroup getRandomWhispGroup(int count) {
		WhispGroup group = new WhispGroup(false);
		for(int i = 0; i < count; ++i){
			group.addWhisp(new WhispModel(false, getRandomWhispType()));
		}
		return group;
	}

	@Override
	public int getWaveCount() {
		// Returns the raw setting, so it can be 0 while load() has made the real limit
		// Integer.MAX_VALUE.
		return GameLoader.currentLevel.info.waves;
	}
}
