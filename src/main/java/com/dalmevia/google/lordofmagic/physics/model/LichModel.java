/*
 * Models a summoned lich that shoots at targets through a LichAttackingComponent. Its type chooses
 * its size and, through getShootDmg, its shot damage. playAttackAnim turns the lich toward a
 * target and starts the directional attack animation; the shot itself is fired from
 * onEndAnimation, after that animation finishes, and the animation is then reset. Each physics
 * update may advance the power buff and counts life down until the post-physics stage is told to
 * kill the summoner.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.ai.AIProcessor;
import com.dalmevia.google.lordofmagic.ai.SimpleSquare;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.buffs.LichPowerBuff;
import com.dalmevia.google.lordofmagic.physics.model.components.AttackingController;
import com.dalmevia.google.lordofmagic.physics.model.components.LichAttackingComponent;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.res.MonsterAnimationResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.Lifeable;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

public class LichModel extends AnimatedModel implements AttackingController, Lifeable {

	public LichModel(boolean isClone, int lichType, boolean randomCoords) {
		super(Constants.ELEMENT_TYPE.LICH, isClone);
		if (isClone) {
			return;
		}
		
		this.setResource("lich");
		this.lichType = lichType;
		// WEAK keeps the base size, MEDIUM scales it by 1.5 and STRONG by 2; any other value
		// leaves the size unchanged.
		switch (lichType) {
			case Constants.LICH_TYPES.WEAK: break;
			case Constants.LICH_TYPES.MEDIUM:
				width *= 1.5f;
				height *= 1.5f;
				break;
			case Constants.LICH_TYPES.STRONG:
				width *= 2.0f;
				height *= 2.0f;
				break;
		}
		animPlayType = ANIM_TYPE_LAST_FRAME;
		// Without random coordinates, x and y keep whatever the base constructor set, and the
		// caller is left to place the lich.
		if (randomCoords) {
			SimpleSquare square = AIProcessor.instance.getFreeRandomSQ();
			this.x = square.x / Camera.viewWidth;
			this.y = square.y / Camera.viewHeight;
		}
		
		attackingCmp = new LichAttackingComponent();
		attackingCmp.controller = this;
		attackingCmp.range = 2f;
		components.add(attackingCmp);
		
		isActive = false;
		animIndex = 0;
		// This later value, not ANIM_TYPE_LAST_FRAME, is the play type that holds once
		// construction ends.
		animPlayType = -1;
		life = maxLife = SpellInfoCalculator.getLichMaxLife();
	}
	
	@Override
	protected LichModel createClone() {
		// The type and coordinate arguments are never read, because the clone path returns first.
		return new LichModel(true, -1, false);
	}

	@Override
	public boolean canAttack(BaseModel target) {
		return target.isActive;
	}

	public void playAttackAnim(BaseModel t) {
		// The angle from the lich to the target picks the attack direction, so the animation faces
		// the target.
		float rotate = MathUtils.calculateAngle(x, y, t.x, t.y);
		int animType = MathUtils.getAnimAttackDirection(rotate);
		this.animType = animType;
		animIndex = 0;
		animPlayType = ANIM_TYPE_DINAMIC;
	}

	public Integer animType = -1;
	public int lichType;
	
	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		
		LichModel lich = (LichModel)cloneElem;
		lich.animType = animType;
		lich.isBuffEnabled = isBuffEnabled;
		lich.life = life;
		lich.maxLife = maxLife;
		lich.lichType = lichType;
		// The buff is cloned rather than shared, so the copy updates its own state; with no buff
		// the clone keeps the fresh one from its field initializer.
		if(powerBuff != null) {
			lich.powerBuff = (LichPowerBuff)powerBuff.clone();
		}
	}
	
	public LichPowerBuff powerBuff = new LichPowerBuff(false);
	public boolean isBuffEnabled = false;
	
	@Override
	public void updatePhysics() {
		super.updatePhysics();
		if (isBuffEnabled) {
			powerBuff.update();
		}
		// The test reads life before decrementing, so from a life of 1 the kill is posted on the
		// third update (1, 0, -1).
		if (life-- < 0) {
			PhysicProcessor.postPhysics.killSummoner(this);
		}
	}
	
	@Override
	protected void onEndAnimation() {
		// The attack lands only when the attack animation ends, which ties the firing rate to the
		// animation length.
		attackingCmp.attack(this);
		animPlayType = -1;
		animIndex = 0;
	}

	@Override
	public void prepareDrawResource() {
		// Only a MonsterAnimationResource can take the direction, so any other resource is
		// rejected before drawing.
		if(!(resource instanceof MonsterAnimationResource)) {
			throw new RuntimeException("Unexpected logic");
		}
		((MonsterAnimationResource)resource).setAnimType(animType);
		super.prepareDrawResource();
	}
	
	public LichAttackingComponent attackingCmp;

	@Override
	public void onAttackReached(BaseModel target) {
		
	}

	public int maxLife;
	public int life;
	@Override
	public float getLifePercent() {
		return (float) life / maxLife;
	}

	public float getShootDmg() {
		float baseDmg = 0f;
		// An unknown type leaves the base damage at 0 before it is scaled.
		switch (lichType) {
			case Constants.LICH_TYPES.WEAK: baseDmg = Constants.LICH_BASE_DMG1; break;
			case Constants.LICH_TYPES.MEDIUM: baseDmg = Constants.LICH_BASE_DMG2; break;
			case Constants.LICH_TYPES.STRONG: baseDmg = Constants.LICH_BASE_DMG3; break;
		}
		return SpellInfoCalculator.getLichDmg(baseDmg);
	}
	
}
