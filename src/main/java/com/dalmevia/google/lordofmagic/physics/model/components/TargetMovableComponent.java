/*
 * Steers a model straight at another model: each update re-aims the inherited angle at the
 * target's current position before the base movement runs.
 */
package com.dalmevia.google.lordofmagic.physics.model.components;

import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

public class TargetMovableComponent extends MovableComponent {

	public BaseModel target;
	
	public TargetMovableComponent(BaseModel target) {
		this.target = target;
	}
	public TargetMovableComponent() {
	}
	
	@Override
	public void updatePhysics(BaseModel parent) {
		// Without a target the base update is skipped entirely, so the model does not move.
		if(target!=null) {
			angle = MathUtils.calculateAngle(parent.x, parent.y, target.x, target.y); 
			
			super.updatePhysics(parent);
		}
	}
	
}
