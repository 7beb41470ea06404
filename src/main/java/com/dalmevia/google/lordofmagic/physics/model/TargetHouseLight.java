package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.R;

/**
 * Model source of the light of TargetHouseModel
 */
public class TargetHouseLight extends AnimatedModel {

	public TargetHouseLight(boolean clone) {
		super((byte) 0, clone);
		if (!clone) {
			setResource(R.drawable.tower_light);
			height = 21;
			width = 21;
		}
	}

	@Override
	protected TargetHouseLight createClone() {
		return new TargetHouseLight(true);
	}

}
