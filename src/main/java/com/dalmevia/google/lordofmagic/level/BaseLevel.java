/*
 * Template for building a level. The constructor sets up the shared thread manager and AI
 * processor. creteLevel initializes the remaining global processors, builds or installs the world,
 * then calls the subclass hooks in a fixed order before starting the simulation. Listeners added
 * to listeners beforehand run after the hooks, just before the simulation starts.
 */
package com.dalmevia.google.lordofmagic.level;

import com.dalmevia.google.lordofmagic.Logger;
import com.dalmevia.google.lordofmagic.RecycledObjFactory;
import com.dalmevia.google.lordofmagic.ThreadManager;
import com.dalmevia.google.lordofmagic.ai.AIProcessor;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellsCooldownManager;
import com.dalmevia.google.lordofmagic.physics.realsize.RealSizeManager;
import com.dalmevia.google.lordofmagic.res.BackgroundTilesTypes;
import com.dalmevia.google.lordofmagic.ui.Drawer;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;

import java.util.ArrayList;

public abstract class BaseLevel {
	
	public transient ArrayList<AfterLevelLoadedListener> listeners;
	
	
	
	public BaseLevel() {
		listeners = new ArrayList<AfterLevelLoadedListener>();
		new ThreadManager();
		AIProcessor.init();
	}
	
	/**
	 * Hooks run in the order controllers, world, creeps. With an injected world, WorldModel.create
	 * and prepareWorld are skipped and the given model is installed instead. The cast to GameLevel
	 * means every subclass used here must be a GameLevel.
	 */
	public final void creteLevel (WorldModel injectWorld){
		
		new Logger();
		PhysicProcessor.init();
		BackgroundTilesTypes.init();
		EffectsProcessor.init();
		RealSizeManager.init();
		RecycledObjFactory.init();
		SpellsCooldownManager.init();
		Drawer.init();
		SpellInfoCalculator.init();
		
		
		
		if (injectWorld == null) {
			WorldModel.create();
		}
		
		prepareControllers();
		if (injectWorld == null) prepareWorld();
		else WorldModel.setInstance(injectWorld);
		
		AIProcessor.instance.generateLevelMap();
		prepareCreeps();
		
		if ( ((GameLevel)(this)).mode == GameLevel.GameMode.NORMAL) AIProcessor.instance.precalculatePath();
		
		//listeners execution
		for (AfterLevelLoadedListener l: listeners){
			// A listener failure is logged and the loop continues, so one bad listener does not
			// stop the simulation from starting.
			try {
				l.execute();
			} catch (Exception e) {
				Logger.logExToFile(e);
			}
		}
		
		System.gc();
		ThreadManager.instance.startSimulation();
	}
	
	public abstract void prepareControllers();
	
	public abstract void prepareWorld();
	
	public abstract void prepareCreeps();
}
