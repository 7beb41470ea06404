/*
 * Models a lich's homing shot. setTarget points a TargetMovableComponent at the target, turns the
 * shot toward it and sets its speed. On each physics update the shot is removed once its target is
 * no longer active; otherwise, when it overlaps the target, it tells the controller and posts a
 * DEATH-school hit carrying its damage. onDealingDamage draws the hit effect and takes the shot
 * out of the world's shoots list.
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

public class LichShootModel extends AnimatedModel {
	
	public AttackingController controller;
	public BaseModel target;
	public float dmg;
	public GameTexResource hitEffect;

	public LichShootModel(boolean isClone, float dmg) {
		super(Constants.ELEMENT_TYPE.DEFAULT, isClone);
		if (isClone) {
			return;
		}
		
		setResource(R.drawable.lich_shoot);
		hitEffect = GLTextures.getInstance().findTexResource(R.drawable.shock_wave_blue);
		TargetMovableComponent cmp = new TargetMovableComponent();
		components.add(cmp);
		width *= 0.75f;
		height *= 0.75f;
		isActive = true;
		this.dmg = dmg;
	}

	/**
	 * Must be called before the first updatePhysics, which reads target without a null check.
	 */
	public void setTarget(BaseModel t) {
		this.target = t;
		((TargetMovableComponent)getMovableComponent()).target = t;
		// The rotation is fixed here toward the target's position at this moment.
		this.rotation = MathUtils.calculateAngle(this.x, this.y, target.x, target.y);
		getMovableComponent().speed = 0.024f;
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		// An inactive target removes the shot without a hit; the shot is also marked inactive at
		// once.
		if(!target.isActive) {
			PhysicProcessor.postPhysics.removeShoot(this);
			this.isActive = false;
		} else {
			float hitRadius = Constants.SHOOT_MODEL_INTERSECT_MULTIPLIER;
			boolean intersects = MathUtils.intersect(this, target, hitRadius);
			if(intersects) {
				// The controller is told before the hit is posted, so it must be set by the time
				// the shot can reach its target.
				controller.onAttackReached(target);
				PhysicProcessor.postPhysics.shootHitAction(this, target, dmg, Constants.MAGIC_SCHOOLS.DEATH);
			}
		}
	}

	@Override
	protected LichShootModel createClone() {
		return new LichShootModel(true, 0);
	}
	
	@Override
	public void clear() {
		super.clear();
		// Drops the target and controller references so a cleared shot holds neither model.
		target = null;
		controller = null;
	}

	public void onDealingDamage(BaseModel target) {
		// The effect sits halfway between shot and target; with x values 0.4 and 0.6 it appears at
		// 0.5.
		float expPosX = (target.x + x) / 2f;
		float expPosY = (target.y + y) / 2f;
		EffectsProcessor.addHitEffect(expPosX, expPosY, 1f, 1f, hitEffect, null);
		
		WorldModel model = WorldModel.getInstance();
		model.shoots.remove(this);
		this.isActive = false;
	}

}
