package com.dalmevia.google.lordofmagic.physics;

import com.dalmevia.google.lordofmagic.Logger;
import com.dalmevia.google.lordofmagic.help.HelpManager;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;

public class PhysicProcessor {

	/**
	 * Post Physic actions. Executed after physics
	 */
	public static PostPhysics postPhysics;
	
	/**
	 * Pre Physic actions. Executed before physics
	 */
	public static PostPhysics prePhysics;

	private static int ticNumber;
	
	/**
	 * Update physics in the loop
	 */
	public static void updatePhysics() {
	
		Logger.instance.startPhysics();
		
	//Execute post physic actions BEFORE physics
		prePhysics.doPostProcess();

	//Update models physics
		WorldModel.getInstance().updatePhysics();
		
	//Execute post physic actions AFTER physics
		postPhysics.doPostProcess();
		
	//Update game effects
		EffectsProcessor.updatePhysics();
		
		// Once past 40 the counter stops rising, so the help check repeats every tic until a
		// dialog shows. Showing one resets it to 25, which gives 16 quiet tics before the next
		// check.
		if(ticNumber > 40 && ticNumber  < 150){
			if(HelpManager.getInstance().checkOrShowDialog()){
				ticNumber = 25;
			}
		}else if (ticNumber  < 150){
			ticNumber++;
		}
		Logger.instance.endPhysics();
		Logger.instance.doPFps();
	}
	

	
	/**
	 * Init Physic processor
	 * 
	 */
	public static void init() {
		// Must run before updatePhysics, which uses both queues without a null check. 10 is only
		// the starting capacity.
		postPhysics = new PostPhysics(10);
		prePhysics = new PostPhysics(10);
		ticNumber = 0;
	}
}
