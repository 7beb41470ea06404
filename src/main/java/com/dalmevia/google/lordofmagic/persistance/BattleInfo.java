/*
 * Bundles the state of a running battle into one serializable object, taken from shared singletons
 * and static processors.
 */
package com.dalmevia.google.lordofmagic.persistance;

import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.level.GameLevel;
import com.dalmevia.google.lordofmagic.level.LevelStatistics;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.PostAction;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellsCooldownManager;

import java.io.Serializable;
import java.util.ArrayList;

public class BattleInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public WorldModel model;
	public LevelStatistics stats;
	public SpellsCooldownManager spellsCooldown;
	public ArrayList<PostAction> postActions;
	public ArrayList<PostAction> preActions;
	public GameLevel.GameMode mode;

	/**
	 * Reads GameLoader.currentLevel for the stats and mode, so a level must already be loaded. It
	 * gathers the world model, spell cooldowns, and the pre- and post-physics action lists from
	 * PhysicProcessor.
	 */
	public static BattleInfo getInfoForCurrentGame() {
		final BattleInfo info = new BattleInfo();
		info.model = WorldModel.getInstance();
		info.spellsCooldown = SpellsCooldownManager.instance;
		info.postActions = PhysicProcessor.postPhysics.getActions();
		info.preActions = PhysicProcessor.prePhysics.getActions();
		info.stats = GameLoader.currentLevel.stat;
		info.mode = GameLoader.currentLevel.mode;
		return info;
	}
}
