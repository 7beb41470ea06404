/*
 * Draws a glow with a lich, scaled up for stronger lich types and made translucent by the power
 * multiplier. It changes no creep state, so applyFirst, restore and restoreLifetime do nothing.
 */
package com.dalmevia.google.lordofmagic.physics.model.buffs;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.LichModel;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

public class LichPowerBuff extends CreepBuff {
	float width;
	float height;

	public LichPowerBuff(boolean isClone) {
		super(TYPE_LICH_POWER, isClone);
		if (!isClone) {
			setResource(R.drawable.lich_power_buff);
			// Two thirds of the texture size, scaled by msm.
			width = resource.getWidth() / 1.5f * GameConfig.msm;
			height = resource.getHeight() / 1.5f * GameConfig.msm;
		}
	}

	@Override
	public void applyFirst() {

	}

	@Override
	public void restore() {

	}

	@Override
	protected LichPowerBuff createClone() {
		return new LichPowerBuff(true);
	}

	@Override
	public void restoreLifetime() {

	}

	@Override
	public boolean update() {
		return super.update();
	}

	@Override
	public void beforeCreepDraw(GL10 gl, BaseModel model) {
		super.beforeCreepDraw(gl, model);

		// The model must be a LichModel, or this cast throws.
		LichModel m = (LichModel) model;
		float dw = width;
		float dh = height;

		// bigger lich types get a bigger buff sprite
		switch (m.lichType) {
		// A base width of 40 becomes 60 for MEDIUM and 80 for STRONG; other types keep 40.
		case Constants.LICH_TYPES.MEDIUM:
			dw *= 1.5f;
			dh *= 1.5f;
			break;
		case Constants.LICH_TYPES.STRONG:
			dw *= 2f;
			dh *= 2f;
			break;
		default:
			break;
		}

		// Offset from the creep's centre by a quarter of its height, toward higher y.
		float y = model.y + model.height / 4;
		float x = model.x;

		float alpha = SpellInfoCalculator.getLichPowerBuffMultipl();
		// Only alpha varies, so the multiplier sets the sprite's opacity. restoreColor afterwards
		// keeps later draws unaffected.
		gl.glColor4f(1f, 1f, 1f, alpha);

		GLDrawUtils.drawGameElement(gl, x, y, 0, dw, dh, 0, getDrawResource());
		GLDrawConstants.restoreColor(gl);
	}

	@Override
	public void afterCreepDraw(GL10 gl, BaseModel model) {
		super.afterCreepDraw(gl, model);
	}

	@Override
	protected void doCopy(ClonableElement ce) {
		super.doCopy(ce);
		LichPowerBuff clone = (LichPowerBuff) ce;
		clone.width = width;
		clone.height = height;
	}

}
