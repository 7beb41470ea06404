/*
 * Draws a persistent aura sprite with a creep. The constructor picks one of two textures and sizes
 * it. beforeCreepDraw places the sprite at offsets that depend on the level theme and creep type,
 * then draws it in a fixed tint. The buff never expires and changes no creep state, so applyFirst,
 * restore and restoreLifetime do nothing.
 */
package com.dalmevia.google.lordofmagic.physics.model.buffs;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

public class AuraBuff extends CreepBuff {
	float width;
	float height;
	/**
	 * Texture selector, kept so createClone can pass it to the new instance; only 1 and 2 set a
	 * texture.
	 */
	int auraBuffType;

	public AuraBuff(boolean isClone, int buffType) {
		super(TYPE_AURA, isClone);
		if (!isClone) {
			lifetime = LIFETIME_UNLIMITED;
			auraBuffType = buffType;
			if (buffType == 1)
				setResource(R.drawable.aura_1);
			if (buffType == 2)
				setResource(R.drawable.aura_2);
			// buffType must be 1 or 2, because these lines read resource. The sprite is two thirds
			// of the texture size scaled by msm, so a 90-pixel texture with msm 1 gives 60.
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
	public void restoreLifetime() {
	}

	@Override
	public void beforeCreepDraw(GL10 gl, BaseModel model) {
		super.beforeCreepDraw(gl, model);
		// Starts half the creep's height toward lower y from its centre, then moves back by a
		// third of the aura's own height. With creep height 60 and aura height 33 this gives
		// model.y minus 20, and a human-level SIMPLE_MONSTER then adds 10.
		float y = model.y - model.height / 2 + height / 3.3f;
		float x = model.x;

		// per-level vertical offset depending on the creep model type
		if (GameLoader.currentLevel.isHuman()) {
			if (model.type == Constants.ELEMENT_TYPE.SIMPLE_MONSTER)
				y += model.height / 6;
			if (model.type == Constants.ELEMENT_TYPE.DESTROYER_MONSTER)
				y += model.height / 8;
			if (model.type == Constants.ELEMENT_TYPE.FLY_MONSTER)
				y += model.height / 7;
		} else if (GameLoader.currentLevel.isAsia()) {
			if (model.type == Constants.ELEMENT_TYPE.SIMPLE_MONSTER)
				y += model.height / 6;
			if (model.type == Constants.ELEMENT_TYPE.DESTROYER_MONSTER)
				y += model.height / 10;
		} else if (GameLoader.currentLevel.isVolcano()) {
			if (model.type == Constants.ELEMENT_TYPE.SIMPLE_MONSTER)
				y += model.height / 6;
			if (model.type == Constants.ELEMENT_TYPE.DESTROYER_MONSTER)
				y += model.height / 8;
			if (model.type == Constants.ELEMENT_TYPE.FLY_MONSTER)
				y += model.height / 7;
		}

		// The tint is reset after drawing so that later elements are not drawn in the aura colour.
		GLDrawConstants.setAura2Color(gl);
		GLDrawUtils.drawGameElement(gl, x, y, 0, width, height, 0, getDrawResource());
		GLDrawConstants.restoreColor(gl);
	}

	@Override
	protected void doCopy(ClonableElement ce) {
		super.doCopy(ce);
		AuraBuff clone = (AuraBuff) ce;
		clone.height = height;
		clone.width = width;
	}

	@Override
	public void afterCreepDraw(GL10 gl, BaseModel model) {
		super.afterCreepDraw(gl, model);
	}

	@Override
	protected AuraBuff createClone() {
		return new AuraBuff(true, auraBuffType);
	}

}
