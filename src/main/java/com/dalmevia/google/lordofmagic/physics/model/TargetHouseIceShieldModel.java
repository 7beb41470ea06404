/*
 * Implements the ice shield on a defended tower. Each tick it heals its tower by a fixed amount
 * while hp is below max and counts down its lifetime, then asks the tower to remove it.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;

public class TargetHouseIceShieldModel extends AnimatedModel {
	public TargetHouseModel model;
	public float lifetime;
	public float hpRegen;

	public TargetHouseIceShieldModel(boolean clone) {
		super(Constants.ELEMENT_TYPE.DEFAULT, clone);
		if (!clone) {
			setResource(R.drawable.tower_ice_shiled);
			animPlayType = ANIM_TYPE_LAST_FRAME;
			width = 85;
			height = 170;
			// For example, a lifetime value of 2 gives 6000 ticks, and a regen value of 30 gives
			// 0.01 hp per tick.
			lifetime = SpellInfoCalculator.getIceShieldLifetime() * 60 * 50;
			hpRegen = SpellInfoCalculator.getIceShieldLifeRegen()
					/ 3000f;
		}
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		if (model.hp < model.maxHp) {
			model.hp += hpRegen;
		}
		// Post-decrement: a whole lifetime L ends on update L+2, the first time the value before
		// decrementing is below zero.
		if (lifetime-- < 0) {
			model.removeTowerShield();
		}
	}

	@Override
	protected TargetHouseIceShieldModel createClone() {
		return new TargetHouseIceShieldModel(true);
	}
}
