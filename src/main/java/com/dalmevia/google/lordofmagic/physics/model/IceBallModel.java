/*
 * Builds the ice ball spell projectile, placed and moved like the fireball. A non-clone gets its
 * texture, an ice explosion hit effect, double height and a MovableComponent. Besides the base
 * damage, each hit on a CreepModel applies a new slow buff to it; hits on other models only take
 * the base damage.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.model.buffs.CreepBuff;
import com.dalmevia.google.lordofmagic.physics.model.buffs.CreepBuffSlow;
import com.dalmevia.google.lordofmagic.physics.model.components.MovableComponent;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.ui.Camera;

public class IceBallModel extends PreparedSpellModel {
	
	public void setStartFireCoord(float newX, float newY, float angel) {
		super.setStartFireCoord(newX, newY, angel);
		
		double rad = Math.toRadians(angel);
		// Raises the shot by a quarter of its height along the firing angle, in view units; with
		// height 40 and angle 30 that adds 10 × 0.5 / viewHeight.
		y += height / 4 * Math.sin(rad) / Camera.viewHeight;
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
	}

	public IceBallModel(boolean isClone) {
		this(Constants.ELEMENT_TYPE.ICEBALL_SPELL, isClone);
	}
	
	public IceBallModel(byte type, boolean isClone) {
		super(type, isClone);

		// A clone returns here without texture, scaling or movable component.
		if (isClone) {
			return;
		}
		
		setResource(R.drawable.ice_ball);
		hitEffect = GLTextures.getInstance().findTexResource(R.drawable.ice_expl);
		
		// Only the height is doubled; the width keeps its base value.
		height *= 2;
		
		animSpeed = 3f;
		components.add(new MovableComponent());
	}
	
	@Override
	protected IceBallModel createClone() {
		return new IceBallModel(true);
	}
	
	@Override
	public void clear() {
		super.clear();
	}
	
	@Override
	public void onDealingDamage(BaseModel target) {
		super.onDealingDamage(target);
		// A fresh CreepBuffSlow is made for each hit, so no buff object is shared between creeps.
		if (target instanceof CreepModel) {
			CreepBuff slow = new CreepBuffSlow(false);
			CreepModel creep = (CreepModel) target;
			creep.applyBuff(slow);			
		}
	}

	@Override
	public float getDamage() {
		return SpellInfoCalculator.getIceballDmg();
	}

	@Override
	public int getDmgType() {
		return Constants.MAGIC_SCHOOLS.ICE;
	}
	
}
