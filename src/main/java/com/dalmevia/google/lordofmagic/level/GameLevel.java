/*
 * Playable level backed by a BaseLevelInfo looked up by id. It registers the fight screen's input
 * controllers and fills the world with mana, wave, spell and orb controllers plus the tile
 * background. It also answers type and goal queries from the info. checkEndGameConditions compares
 * world state with the goal and calls GameLoader.endGame with the result. mode decides which wave
 * manager prepareWorld installs and, in BaseLevel, whether paths are precalculated.
 */
package com.dalmevia.google.lordofmagic.level;

import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.input.ButtonInputController;
import com.dalmevia.google.lordofmagic.input.GestureController;
import com.dalmevia.google.lordofmagic.input.InputController;
import com.dalmevia.google.lordofmagic.input.MagicFieldIC;
import com.dalmevia.google.lordofmagic.physics.TileBackgroundModel;
import com.dalmevia.google.lordofmagic.physics.controls.MagicFieledCM;
import com.dalmevia.google.lordofmagic.physics.controls.ManaCM;
import com.dalmevia.google.lordofmagic.physics.controls.OrbFieldCM;
import com.dalmevia.google.lordofmagic.physics.controls.waves.ElementalWavesManager;
import com.dalmevia.google.lordofmagic.physics.controls.waves.GeneratorWavesManager;
import com.dalmevia.google.lordofmagic.physics.controls.waves.PossiblePortalPosition;
import com.dalmevia.google.lordofmagic.physics.controls.waves.WavesManager;
import com.dalmevia.google.lordofmagic.physics.infodisplay.SpellCooldownDisplay;
import com.dalmevia.google.lordofmagic.physics.infodisplay.WavesDisplay;
import com.dalmevia.google.lordofmagic.physics.model.BackgroundTile;
import com.dalmevia.google.lordofmagic.physics.model.PortalModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.screen.GameFightScreen;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.ui.particle.MagicField;

import java.io.Serializable;
import java.util.ArrayList;

public class GameLevel extends BaseLevel implements Serializable {

	
	private static final long serialVersionUID = 1L;
	public LevelStatistics stat = new LevelStatistics();
	public BaseLevelInfo info;
	/**
	 * Must be set before creteLevel runs, since both prepareWorld and BaseLevel read it while
	 * building.
	 */
	public GameMode mode = GameMode.NORMAL;
	
	public enum GameMode{
		NORMAL,
		ELEMENTAL
	}
	
	/**
	 * Raw resource id of the tile map; it is transient, so it is not kept when the level is
	 * serialized.
	 */
	transient int levelRes;
	
	String id;
	
	public GameLevel(int lvlResource, String lvlId) {
		super();
		levelRes = lvlResource;
		id = lvlId;
		
		// Null when the id is not in the level descriptions, and then every info-based check
		// throws.
		info = LevelInfoManager.getInstance().get(id);
		
	}

	@Override
	public void prepareControllers() {
		ButtonInputController ic = new ButtonInputController();
		// Assumes the current screen is the fight screen; otherwise the cast throws
		// ClassCastException.
		GameFightScreen screen = (GameFightScreen)ScreenManager.instance.screen;
		ic.buttons.add(screen.btnMenu);
		ic.buttons.add(screen.btnHelp);
		ic.buttons.add(screen.btnPlayPause);
		InputController.instance.controllers.add(ic);
		InputController.instance.controllers.add(new MagicFieldIC());
		InputController.instance.controllers.add(new GestureController());
		
	}

	@Override
	public void prepareWorld() {
		// Called by creteLevel only after WorldModel.create, so the instance exists here.
		WorldModel wm = WorldModel.getInstance();
		wm.manaCM = new ManaCM(false);
		if (mode == GameMode.NORMAL) {
			if (info.waveGeneator == BaseLevelInfo.GENERATOR_MANUAL) wm.monsterCreator = new WavesManager();
			else if (info.waveGeneator == BaseLevelInfo.GENERATOR_AUTO) wm.monsterCreator = new GeneratorWavesManager();
			else throw new RuntimeException("Unexpected logic");
			
		} else if (mode == GameMode.ELEMENTAL) {
			wm.monsterCreator = new ElementalWavesManager();
		} else {
			throw new RuntimeException("Unexpected logic");
		}
		wm.spellControllerModel = new MagicFieledCM(false);
		wm.baseInfoDisplays.add(new WavesDisplay(false));
		wm.baseInfoDisplays.add(new SpellCooldownDisplay(false));
		
		// One MagicField effect is shared by the mana and spell controllers and sized to the mana
		// maximum, which is why manaCM must already exist at this point.
		MagicField eff = new MagicField();
		EffectsProcessor.addParticleEffect(eff, false);
		eff.setMaxMana(wm.manaCM.maxMana);
		wm.manaCM.eff = eff;
		wm.spellControllerModel.eff = eff;
		
		wm.orbFieldCM = new OrbFieldCM(false);
		
		// build background according to resource id
		TileLevelLoader tileLoader = new TileLevelLoader();
		
		ArrayList<BackgroundTile> tiles = tileLoader.loadLevel(levelRes);
		
		wm.bgModel = new TileBackgroundModel(tiles);
		
		// Portal goal: each possible portal position present after the tiles load gets a
		// PortalModel, is marked as holding it, and the portal is added as a building.
		// checkEndGameConditions therefore starts with every position occupied.
		if (info.goalType == BaseLevelInfo.GOAL_PORTALS){
			for (PossiblePortalPosition pos: WorldModel.getInstance().possiblePortals) {
				PortalModel m = new PortalModel(false, pos);
				pos.hasPortal = true;
				pos.portal = m;
				WorldModel.getInstance().buildings.add(m);
			}
		}
	
	} 

	@Override
	public void prepareCreeps() {
	}
	
	
	
	public boolean isAsia() {
		return info.type == BaseLevelInfo.TYPE_ASIA;
	}
	
	public boolean isHuman() {
		return info.type == BaseLevelInfo.TYPE_HUMAN;
	}
	
	public boolean isVolcano() {
		return info.type == BaseLevelInfo.TYPE_VOLCANO;
	}
	
	public boolean isFireCh() {
		return info.type == BaseLevelInfo.TYPE_CHALANGE_FIRE;
	}
	
	public boolean isIceCh() {
		return info.type == BaseLevelInfo.TYPE_CHALANGE_ICE;
	}
	
	public boolean isDeathCh() {
		return info.type == BaseLevelInfo.TYPE_CHALANGE_DEATH;
	}
	
	public boolean isUCh() {
		return info.type == BaseLevelInfo.TYPE_CHALANGE_U;
	}
	
	/**
	 * True for the four challenge types, 4 through 7.
	 */
	public boolean isCh() {
		return 	info.type == BaseLevelInfo.TYPE_CHALANGE_FIRE 
			||  info.type == BaseLevelInfo.TYPE_CHALANGE_ICE
			||	info.type == BaseLevelInfo.TYPE_CHALANGE_DEATH
			||info.type == BaseLevelInfo.TYPE_CHALANGE_U;
	}
	
	public boolean isFirstCh() {
		return "ch_f_1".equals(info.levelId) || "ch_i_1".equals(info.levelId) || "ch_d_1".equals(info.levelId);
	}
	
	public boolean isGoalPortals(){
		return info.goalType == BaseLevelInfo.GOAL_PORTALS;
	}
	
	public boolean isGoalWaves(){
		return info.goalType == BaseLevelInfo.GOAL_WAVES;
	}
	
	public boolean isGoalChalange(){
		return info.goalType == BaseLevelInfo.GOAL_CHALANGE;
	}
	
	/**
	 * The waves goal wins when the monster creator reports finished and no creeps remain. The
	 * portals goal wins once no position still holds a portal. The houses check runs regardless of
	 * the goal, so losing all target houses ends the game as a loss, even in the same call as a
	 * win.
	 */
	public void checkEndGameConditions(){
		if (isGoalWaves()){
			if (WorldModel.getInstance().monsterCreator.isFinished() && WorldModel.getInstance().creeps.size() == 0) GameLoader.endGame(true);
		} else if (isGoalPortals()){
			boolean hasPortals = false;
			ArrayList<PossiblePortalPosition> ppp = WorldModel.getInstance().possiblePortals;
			for (int i = 0, size = ppp.size(); i < size; i ++ ) {
				PossiblePortalPosition p = ppp.get(i);
				if (p.hasPortal) {
					hasPortals = true;
					break;
				}
			}
			if (!hasPortals) GameLoader.endGame(true);
		}
		//check houses
		if (WorldModel.getInstance().targetHouses.size() == 0) GameLoader.endGame(false);
	}

	
}
