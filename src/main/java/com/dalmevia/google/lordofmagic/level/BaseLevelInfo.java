/*
 * Describes one level as parsed from the level description resource by LevelInfoManager. The int
 * fields hold the TYPE_, GENERATOR_ and GOAL_ constants below.
 */
package com.dalmevia.google.lordofmagic.level;

import java.io.Serializable;

public class BaseLevelInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public static final int TYPE_HUMAN = 1;
	public static final int TYPE_ASIA = 2;
	public static final int TYPE_VOLCANO = 3;
	public static final int TYPE_CHALANGE_FIRE = 4;
	public static final int TYPE_CHALANGE_ICE = 5;
	public static final int TYPE_CHALANGE_DEATH = 6;
	public static final int TYPE_CHALANGE_U = 7;
	public int type;
	
	public static final int GENERATOR_MANUAL = 1;
	public static final int GENERATOR_AUTO = 2;
	public static final int GENERATOR_MIXED = 3;
	/**
	 * In normal mode GameLevel accepts only GENERATOR_MANUAL or GENERATOR_AUTO; any other value
	 * throws.
	 */
	public int waveGeneator;
	
	public String levelId;
	public String name;
	public int waves;
	public int compleaxity;
	
	public static final int GOAL_WAVES = 1;
	public static final int GOAL_PORTALS = 2;
	public static final int GOAL_CHALANGE = 3;
	public int goalType;
	public String goalDesc;
	/**
	 * Null when the level has no prerequisite.
	 */
	public String dependencyLevelId;
	
	
}
