/*
 * Models a temporary slowing tower placed on a random free square. Its GeneralAttackingComponent
 * calls back into the tower: canAttack skips targets that are already slowed, and onAttackReached
 * slows the target creep. The tower starts inactive, sets canFire once its animation ends, and
 * counts life down one step per physics update until it asks the post-physics stage to remove it.
 * getLifePercent reports the remaining share of that life.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.ai.AIProcessor;
import com.dalmevia.google.lordofmagic.ai.SimpleSquare;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.buffs.CreepBuff;
import com.dalmevia.google.lordofmagic.physics.model.buffs.CreepBuffSlow;
import com.dalmevia.google.lordofmagic.physics.model.components.AttackingController;
import com.dalmevia.google.lordofmagic.physics.model.components.GeneralAttackingComponent;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.Lifeable;

public class IceTowerModel extends AnimatedModel implements AttackingController, Lifeable {
	
	public boolean canFire = false;
	/**
	 * Delay between slow shots in frames; with midFps 30 it is 75.
	 */
	public final int BUFF_DELAY = (int) (2.5f * GameConfig.midFps);
	
	
	public IceTowerModel(boolean isClone) {
		super(Constants.ELEMENT_TYPE.DEFAULT, isClone);
		
		if (isClone) {
			return;
		}
		
		setResource(R.drawable.ulti1_slow);
		animPlayType = ANIM_TYPE_LAST_FRAME;
		height = width * 2;
		
		SimpleSquare square = AIProcessor.instance.getFreeRandomSQ();
		// Square coordinates are divided by the view size to get the view-relative position this
		// model uses.
		this.x = square.x / Camera.viewWidth;
		this.y = square.y / Camera.viewHeight;
		
		GeneralAttackingComponent atCmp = new GeneralAttackingComponent();
		atCmp.attackSpeed = BUFF_DELAY;
		atCmp.controller = this;
		atCmp.range = 2f;
		atCmp.shootType = Constants.ELEMENT_TYPE.SLOW_SHOOT;
		components.add(atCmp);
		
		isActive = false;
		// Life in physics updates, scaled from the lifetime factor and truncated to an int.
		life = MAX_LIFE = (int) (3000 * SpellInfoCalculator.getIceTowerLifeTime());
	}
	
	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		IceTowerModel cloneible = (IceTowerModel)cloneElem;
		cloneible.life = life;
		cloneible.MAX_LIFE = MAX_LIFE;
	}
	
	@Override
	public void updatePhysics() {
		super.updatePhysics();
		
		// The test reads life before decrementing, so removal is asked for on the first update
		// that finds it negative; starting from 2 that is the fourth update (2, 1, 0, -1).
		if (life-- < 0) {
			PhysicProcessor.postPhysics.removeBuilding(this);
		}
	}

	@Override
	protected IceTowerModel createClone() {
		return new IceTowerModel(true);
	}

	@Override
	protected void onEndAnimation() {
		super.onEndAnimation();
		canFire = true;
	}
	
	@Override
	public boolean canAttack(BaseModel target) {
		// Already slowed targets are skipped, so the tower does not spend shots renewing a slow.
		return !target.hasProperty(Constants.PROPERTIES.SLOWED);
	}
	
	@Override
	public void onAttackReached(BaseModel target) {
		CreepBuff slow = new CreepBuffSlow(false);
		// The target must be a CreepModel; any other model makes this cast throw
		// ClassCastException.
		CreepModel creep = (CreepModel) target;
		creep.applyBuff(slow);	
	}

	public int MAX_LIFE;
	public int life;
	@Override
	public float getLifePercent() {
		// Falls from 1 at creation toward 0 and briefly below it before removal.
		return (float) life / MAX_LIFE;
	}
	
}
