/*
 * Per-level counters read by GameProgressManager when the level ends.
 */
package com.dalmevia.google.lordofmagic.level;

import java.io.Serializable;

public class LevelStatistics implements Serializable{

	private static final long serialVersionUID = 1L;
	public int monstersKilled;
	public int orbsSpent;
	public int orbsFound;
	public int towersLost;
	public int waveNum;
	
}
