/*
 * Damages a creep with fire over a fixed 360 updates, marks it with the BURN property while active
 * and draws a flame sprite over it. Each update deals an equal share of the spell's total burn
 * damage and then runs the base countdown.
 */
package com.dalmevia.google.lordofmagic.physics.model.buffs;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

public class CreepBuffBurn extends CreepBuff {
	float width;
	float height;
	float dmg;

	public CreepBuffBurn(boolean isClone) {
		super(TYPE_BURN, isClone);
		if (!isClone) {
			setResource(R.drawable.burn);
			// Sized by density rather than msm, at two thirds of the texture size.
			width = resource.getWidth() / 1.5f * GameConfig.density;
			height = resource.getHeight() / 1.5f * GameConfig.density;
			// lifetime must be set here before dmg divides by it; a total of 180 gives 0.5 per
			// update.
			restoreLifetime();
			// total burn damage is spread evenly over the buff lifetime
			dmg = SpellInfoCalculator.getBurnDmg() / lifetime;
		}
	}

	@Override
	public void applyFirst() {
		t.setProperty(Constants.PROPERTIES.BURN);
	}

	@Override
	public void restore() {
		t.removeProperty(Constants.PROPERTIES.BURN);
	}

	@Override
	protected CreepBuffBurn createClone() {
		return new CreepBuffBurn(true);
	}

	@Override
	public boolean update() {
		// Damage is dealt on every call, including the one where super.update returns false.
		t.onDamage(dmg, Constants.MAGIC_SCHOOLS.FIRE, null);
		return super.update();
	}

	@Override
	public void beforeCreepDraw(GL10 gl, BaseModel model) {
		super.beforeCreepDraw(gl, model);

		float x = model.x;
		float y = model.y;

		GLDrawUtils.drawGameElement(gl, x, y + height / 6, model.z, width, height, 0, getDrawResource());
	}

	@Override
	public void afterCreepDraw(GL10 gl, BaseModel model) {
		super.afterCreepDraw(gl, model);
	}

	@Override
	protected void doCopy(ClonableElement ce) {
		super.doCopy(ce);
		CreepBuffBurn clone = (CreepBuffBurn) ce;
		clone.width = width;
		clone.height = height;
	}

	@Override
	public void restoreLifetime() {
		lifetime = 360;
	}

}
