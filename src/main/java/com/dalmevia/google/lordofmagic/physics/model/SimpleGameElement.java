/*
 * Represents scenery buildings loaded by texture name. An old temple stays active and cannot be
 * destroyed, and a smithy animates and is destroyed on its first hit. Other elements step through
 * states on damage and are destroyed once showNextState returns false.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.ai.AIProcessor;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;

public class SimpleGameElement extends AnimatedModel {

	public SimpleGameElement(boolean clone, String name) {
		super(Constants.ELEMENT_TYPE.DEFAULT, clone);
		if (!clone) {
			setResource(name);
			isActive = false;
			animPlayType = -1;
			canBeDestroyed = true;
			if (name.equals("a_old_temple")) {
				canBeDestroyed = false;
				isActive = true;
			}
			if (name.equals("ch_f_smithy")) {
				animPlayType = ANIM_TYPE_DINAMIC;
				destroyOnDamage = true;
			}
		}
	}

	@Override
	public void clear() {
		super.clear();
		isActive = false;
	}

	boolean destroyOnDamage = false;

	@Override
	public void onDamage(float dmg, int dmgType, BaseModel dealer) {
		// && binds tighter than ||, so destroyOnDamage skips showNextState and destroys at once.
		// Otherwise each hit calls showNextState, and destruction also needs a false result, not
		// yet destroyed, and a texture other than the temple.
		if (destroyOnDamage || !showNextState() && !isDestroyed
				&& (resource == null || !resource.name.equals("a_old_temple"))) {
			WorldModel.getInstance().buildings.remove(this);
			AIProcessor.instance.freeSquare(this);
			this.isDestroyed = true;
			EffectsProcessor.addDestroyedBuildingEffect(x, y);
		}
	}

	@Override
	protected SimpleGameElement createClone() {
		return new SimpleGameElement(true, null);
	}
}
