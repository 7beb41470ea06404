/*
 * Enter point that spawns only while a portal sits on it, placing each creep offset from the point
 * by a fifth of the portal's height.
 */
package com.dalmevia.google.lordofmagic.physics.controls.waves;

import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.PortalModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.ui.Camera;

public class PossiblePortalPosition extends MonsterEnterPoint {
	
	public boolean hasPortal = false;
	public PortalModel portal;

	@Override
	public void spawn(MonstersWave wave) {
		CreepModel model = wave.removeFirst();
		model.x = x;
		// The height is scaled by Camera.viewHeight: height 100 in a view of 500 shifts y by 0.04.
		model.y = y - (portal.height/5.0F)/Camera.viewHeight;
		model.onAddedOnScreen();
		WorldModel.getInstance().creeps.add(model);
		
		counter = 0;
	}
	
	@Override
	public boolean canSpawn() {
		// portal must be set whenever hasPortal is true, because spawn() reads its height.
		return hasPortal && super.canSpawn();
	}
}
