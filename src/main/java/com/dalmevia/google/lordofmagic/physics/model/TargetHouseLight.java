/*
 * Holds only its texture and a 21 by 21 size, set for non-clones; the owning house updates it and
 * positions it before cloning.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.R;

/**
 * Model source of the light of TargetHouseModel
 */
public class TargetHouseLight extends AnimatedModel {

	public TargetHouseLight(boolean clone) {
		super(Constants.ELEMENT_TYPE.DEFAULT, clone);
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
