/*
 * Implements a homing shot aimed at a creep. setTarget points it and gives the homing component
 * its target and speed. Each tick it removes itself if the target went inactive; on contact it
 * reports to its attacking controller, shows a blue shock-wave effect and schedules removal. Any
 * damage is left to the controller.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.components.AttackingController;
import com.dalmevia.google.lordofmagic.physics.model.components.TargetMovableComponent;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

public class SlowShootModel extends AnimatedModel {
	public GameTexResource hitEffect;
	public AttackingController controller;
	public CreepModel target;
	public SlowShootModel(boolean clone) {
		super(Constants.ELEMENT_TYPE.SLOW_SHOOT, clone);
		if (!clone) {
			setResource(R.drawable.point_blue);
			hitEffect = GLTextures.getInstance().findTexResource(
					"shock_wave_blue");
			TargetMovableComponent cmp = new TargetMovableComponent();
			components.add(cmp);
			width *= 0.75f;
			height *= 0.75f;
		}
	}
	
	/**
	 * Call this before the first updatePhysics, which reads target without a null check;
	 * controller must also be set by then.
	 */
	public void setTarget(CreepModel newTarget) {
		this.target = newTarget;
		((TargetMovableComponent)getMovableComponent()).target = newTarget;
		rotation =  MathUtils.calculateAngle(x,
				y, target.x, target.y);
		getMovableComponent().speed = 0.012f;
	}
	
	@Override
	public void updatePhysics() {
		super.updatePhysics();
		if (!target.isActive) {
			PhysicProcessor.postPhysics.removeShoot(this);
		} else if (MathUtils.intersect(this, target, Constants.SHOOT_MODEL_INTERSECT_MULTIPLIER)){
			controller.onAttackReached(target);
			// The controller is told first, then the hit effect is shown and removal is scheduled.
			onDealingDamage(target);
		}
	}

	@Override
	protected SlowShootModel createClone() {
		return new SlowShootModel(true);
	}

	@Override
	public void clear() {
		super.clear();
		// Dropping both references keeps a cleared shot from holding on to a creep or controller.
		target = null;
		controller = null;
	}
	
	@Override
	public void onDealingDamage(BaseModel target) {
		// The parameter shadows the field, and the effect sits midway between shot and target.
		float hitX = (target.x + x) / 2;
		float hitY = (target.y + y) / 2;
		EffectsProcessor.addHitEffect(hitX, hitY, 1, 1,
				hitEffect, null);
		PhysicProcessor.postPhysics.removeShoot(this);
	}
}
