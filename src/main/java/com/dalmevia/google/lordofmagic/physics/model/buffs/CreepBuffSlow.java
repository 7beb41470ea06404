/*
 * Slows a creep for a time scaled by the spell multiplier and shows a ground effect under it.
 * applyFirst marks the creep SLOWED, scales its animation and movement speed, and starts an appear
 * effect. When that effect finishes, its callback swaps in a permanent one, and update keeps the
 * effect under the creep. restore stops the effect and divides the speeds back.
 */
package com.dalmevia.google.lordofmagic.physics.model.buffs;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.components.MovableComponent;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.ui.AnimEffect;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;

import javax.microedition.khronos.opengles.GL10;

public class CreepBuffSlow extends CreepBuff implements AnimEffect.Callback {

	transient AnimEffect slowEffect;

	static final int DELAY = 10;
	int counter = 10;

	public CreepBuffSlow(boolean isClone) {
		super(TYPE_SLOW, isClone);
		if (!isClone) {
			restoreLifetime();
		}
	}

	@Override
	public void restoreLifetime() {
		// With midFps 30 and a multiplier of 1.5, this is 225 updates.
		lifetime = (int) (GameConfig.midFps * 5 * SpellInfoCalculator.getSlowMultiplier());
	}

	@Override
	public void applyFirst() {
		MovableComponent mc = t.getMovableComponent();
		t.setProperty(Constants.PROPERTIES.SLOWED);
		// The effect is offset from the creep's y: a width of 60 over a viewHeight of 600 gives
		// 0.05.
		slowEffect = EffectsProcessor.addCreepGroundSlowAppear(t.x, t.y - (float) t.width / Camera.viewHeight / 2, this);
		updateEffectPosition(t);
		t.animSpeed *= SpellInfoCalculator.getSlowMultiplier();
		if (mc != null)
			mc.speed *= (1f - (SpellInfoCalculator.getSlowMultiplier() - 1f));
	}

	private void updateEffectPosition(CreepModel t) {
		// slowEffect is transient, so it is rebuilt here whenever it is null.
		if (slowEffect == null)
			slowEffect = EffectsProcessor.addCreepGroundSlowAppear(t.x, t.y - (float) t.width / Camera.viewHeight / 2, this);
		slowEffect.x = t.x;
		slowEffect.y = t.y - (float) t.width / Camera.viewHeight / 2;
	}

	@Override
	public boolean update() {
		updateEffectPosition(t);
		return super.update();
	}

	@Override
	public void restore() {
		MovableComponent mc = t.getMovableComponent();
		t.removeProperty(Constants.PROPERTIES.SLOWED);
		t.animSpeed /= SpellInfoCalculator.getSlowMultiplier();
		// Clearing the callback stops onEffectFinished from spawning the permanent effect. restore
		// needs slowEffect to have been set by applyFirst or update.
		slowEffect.forceStop = true;
		slowEffect.callback = null;
		slowEffect = null;
		if (mc != null)
			mc.speed /= 1 - (SpellInfoCalculator.getSlowMultiplier() - 1f);
	}

	@Override
	protected CreepBuffSlow createClone() {
		return new CreepBuffSlow(true);
	}

	@Override
	public void beforeCreepDraw(GL10 gl, BaseModel model) {
		super.beforeCreepDraw(gl, model);
	}

	@Override
	public void afterCreepDraw(GL10 gl, BaseModel model) {
		super.afterCreepDraw(gl, model);
	}

	@Override
	public void onEffectFinished() {
		slowEffect = EffectsProcessor.addCreepGroundSlowPermanent(t.x, t.y - (float) t.width / Camera.viewHeight / 2);
	}
}
