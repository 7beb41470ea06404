/*
 * Implements a projectile that homes on a given target. On contact it sends a fixed hit with
 * damage type -1 to the post-physics processor, shows an explosion at its own position and removes
 * itself.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.components.TargetMovableComponent;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

public class TargetShootModel extends AnimatedModel {
	GameTexResource expl;
	BaseModel target;

	public TargetShootModel(boolean clone, int shootId, int explId,
			BaseModel target, float cx, float cy) {
		super(Constants.ELEMENT_TYPE.DEFAULT, clone);
		if (!clone) {
			setResource(shootId);
			expl = GLTextures.getInstance().findTexResource(explId);
			this.target = target;
			components.add(new TargetMovableComponent(target));
			getMovableComponent().speed = Constants.WHISP_SHOOT_SPEED;
			// The start point and target are scaled to screen pixels, so the angle matches the
			// drawn aspect ratio.
			rotation = -90
					+ MathUtils
							.calculateAngle(Camera.viewWidth * cx,
									Camera.viewHeight * cy,
									Camera.viewWidth * target.x,
									Camera.viewHeight * target.y);
			this.x = cx;
			this.y = cy;
		}
	}

	@Override
	protected TargetShootModel createClone() {
		// The clone flag skips the whole setup block, so these arguments are never read.
		return new TargetShootModel(true, -1, -1, null, 0, 0);
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		// This uses an intersect factor of 1 rather than the shared shot multiplier.
		if (MathUtils.intersect(this, target, 1f)) {
			PhysicProcessor.postPhysics.shootHitAction(this, target,
					Constants.MONSTER_HIT_DMG, -1);
			EffectsProcessor.addHitEffect(x, y, 1, 1, expl, null);
			PhysicProcessor.postPhysics.removeShoot(this);
		}
	}
}
