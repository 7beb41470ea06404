/*
 * Drives a creep's spell attack on a fixed timer. updatePhysics starts the front attack animation
 * and halts movement. onNextAnimFrame then fires a random mage shot at frame 8 and resumes
 * movement at frame 15.
 */
package com.dalmevia.google.lordofmagic.physics.model.components;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

public class SpellAttackingComponent extends AttackingComponent {
	boolean watingForAttack;	
	public int counter = 500;

	public SpellAttackingComponent() {
		
	}
	
	@Override
	public void updatePhysics(BaseModel parent) {
		// The counter starts at 500, so the first attack comes on the 101st update, when it reads
		// 600; resetting it to 1 spaces later attacks 600 updates apart.
		if(counter++%600==0) {
			counter = 1;
			((CreepModel)parent).changeAnim(Constants.ANIM_TYPE.ATTACK_FRONT);
			parent.getMovableComponent().setStopped(true);
			watingForAttack = true;
		}
	}
	
	
	
	@Override
	public void doAttack(BaseModel parent) {
		// nextInt(2) yields 0 or 1, choosing a BORDER or a SHIELD shot with equal chance.
		int type = MathUtils.random.nextInt(2);
		switch (type) {
		case 0:
			PhysicProcessor.prePhysics.creatMageShoot(parent.x, parent.y,Constants.MAGE_SHOOT_TYPE.BORDER);
			break;
		case 1:
			PhysicProcessor.prePhysics.creatMageShoot(parent.x, parent.y,Constants.MAGE_SHOOT_TYPE.SHIELD);
			break;

		default:
			break;
		}
	}
	
	public void onNextAnimFrame(BaseModel parent) {
		if(parent.animIndex==8 && watingForAttack) {
			doAttack(parent);
		} else if(parent.animIndex==15 && watingForAttack) {
			parent.getMovableComponent().setStopped(false);
			watingForAttack = false;
		}
	}
	
}
