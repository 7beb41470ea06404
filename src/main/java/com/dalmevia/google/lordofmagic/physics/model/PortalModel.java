/*
 * Implements an enemy portal on a spawn position that grows through nine animation steps, becomes
 * active, and then loops its later frames. Damage lowers hp. The first time hp reaches zero, the
 * portal is removed as a building, clears its spawn position, and releases a particle effect that
 * restores mana through the world's mana handler.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.controls.waves.PossiblePortalPosition;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.ui.Lifeable;
import com.dalmevia.google.lordofmagic.ui.particle.ManaRestoreParticleEffect;

public class PortalModel extends AnimatedModel implements Lifeable {
	public PossiblePortalPosition spawnPoint;
	boolean growedUp = false, switchedAnimation = false;
	public float hp;
	public float maxHp;

	public PortalModel(boolean isCLone) {
		super(Constants.ELEMENT_TYPE.DEFAULT, isCLone);
		if (!isCLone) {
			// Only human and Asia levels have a portal texture; any other level throws.
			if (GameLoader.currentLevel.isHuman()) {
				setResource(R.drawable.h_portal);
			} else if (GameLoader.currentLevel.isAsia()) {
				setResource(R.drawable.a_portal);
			} else {
				throw new RuntimeException("Unexpected logic");
			}
			animPlayType = -1;
			height *= 2;
			isActiveForPathFind = false;
			hp = Constants.H_PORTAL_HP;
			maxHp = Constants.H_PORTAL_HP;
			isDestroyed = false;
		}
	}

	public PortalModel(boolean isCLone, PossiblePortalPosition pos) {
		this(isCLone);
		x = pos.x;
		y = pos.y;
		spawnPoint = pos;
	}

	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		PortalModel clone = (PortalModel) cloneElem;
		clone.hp = hp;
		clone.maxHp = maxHp;
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		// Growth phase, starting from a counter of 0: ticks where the old value is 0, 4, ..., 32
		// give steps 0 to 8 and advance the state. At old value 36 the step is 9, so the portal
		// activates and growth ends.
		float old = counter;
		counter ++;
		if (old % 4 == 0 && !growedUp) {
			int step = (int) (counter / 4);
			if (step == 9) {
				isActive = true;
				growedUp = true;
			} else {
				showNextState();
			}
		}
		// Loop phase: every fourth tick shows frame counter/4, and reaching the frame count wraps
		// to frame 9 with the counter reset to 36. With 12 frames, counter 48 goes back to frame
		// 9.
		if (counter % 4 == 0 && growedUp) {
			int step = (int) (counter / 4);
			if (step == resource.getFramesCount()) {
				step = 9;
				counter = 4*9;
			}
			animIndex = (byte) step;
		}
	}

	@Override
	protected PortalModel createClone() {
		return new PortalModel(true);
	}

	@Override
	public void onDamage(float dmg, int dmgType, BaseModel dealer) {
		hp -= dmg;
		// The isDestroyed guard keeps removal and the mana reward to a single time, even when
		// later hits push hp further below zero.
		if (hp <= 0 && !isDestroyed) {
			PhysicProcessor.postPhysics.removeBuilding(this);
			spawnPoint.hasPortal = false;
			spawnPoint.portal = null;
			isDestroyed = true;
			ManaRestoreParticleEffect partEff = new ManaRestoreParticleEffect();
			partEff.x = x * Camera.viewWidth;
			partEff.y = y * Camera.viewHeight;
			// The mana reward is 8 times the power mastery multiplier, for example 12 for a
			// multiplier of 1.5.
			partEff.manaToRestore = 4f * SpellInfoCalculator.getPowerMasteryMultiplier() * 2f;
			partEff.callback = WorldModel.getInstance().manaCM;
			EffectsProcessor.addParticleEffect(partEff, false);
		}
	}

	@Override
	public float getLifePercent() {
		return  hp / maxHp;
	}
}
