/*
 * Implements an orb spell projectile that, on its first hit, sends chain lightning from the struck
 * creep through every other creep in the world list. onDealingDamage takes a snapshot of creep
 * positions and stores a callback, then lets the base class show the explosion and retire the
 * projectile. When the explosion ends, the lightning starts, and each lightning hit damages the
 * next creep in the snapshot.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.model.components.MovableComponent;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.ui.AnimEffect;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.ui.ligheffect.ChainLightHitListener;
import com.dalmevia.google.lordofmagic.ui.ligheffect.LightningEffect;

import java.util.LinkedList;

public class OrbModel extends PreparedSpellModel {

	private static final long serialVersionUID = 1L;

	public OrbModel(boolean clone) {
		super(Constants.ELEMENT_TYPE.ORB_SPELL, clone);
		if (!clone) {
			setResource(R.drawable.orb_shoot);
			hitEffect = GLTextures.getInstance().findTexResource(
					R.drawable.orb_explosion);
			height *= 2;
			width *= 2;
			hitScaleH *= 2;
			hitScaleW *= 2;
			animSpeed = 3;
			components.add(new MovableComponent());
		}
	}

	@Override
	public int getDmgType() {
		return Constants.MAGIC_SCHOOLS.ORB;
	}

	@Override
	public float getDamage() {
		return SpellInfoCalculator.getOrbDmg();
	}

	@Override
	public void onDealingDamage(BaseModel target) {
		// The copy lets the target be removed and creeps be popped later without touching the
		// world list. With three creeps including the target, two remain, so coords gets 2*2+2 = 6
		// entries: the target first, then the others, all in screen pixels.
		LinkedList<CreepModel> creeps = new LinkedList<CreepModel>(
				WorldModel.getInstance().creeps);
		creeps.remove(target);
		float[] coords = new float[creeps.size() * 2 + 2];
		int index = 0;
		coords[index++] = target.x * Camera.viewWidth;
		coords[index++] = target.y * Camera.viewHeight;
		for (CreepModel creep : creeps) {
			coords[index++] = creep.x * Camera.viewWidth;
			coords[index++] = creep.y * Camera.viewHeight;
		}
		// This must be assigned before super.onDealingDamage, which hands hitEffectCallback to the
		// hit effect, so the lightning waits for the explosion animation to finish.
		hitEffectCallback = new AnimEffect.Callback() {

			@Override
			public void onEffectFinished() {
				EffectsProcessor.addChainLightningEffect(coords,
						LightningEffect.LightType.ORB, new ChainLightHitListener() {

							@Override
							public void onNextHit() {
								// Each chain hit pops the next creep in snapshot order, which
								// matches the order of coords after the target.
								creeps.removeFirst().onDamage(
										getDamage(), getDmgType(),
										OrbModel.this);
							}
						});
			}
		};
		super.onDealingDamage(target);
	}

	@Override
	protected ClonableElement createClone() {
		return new OrbModel(true);
	}

	@Override
	public void setStartFireCoord(float x, float y, float angle) {
		super.setStartFireCoord(x, y, angle);
		double angleToRad = Math.toRadians(angle);
		// Shifts y by a quarter of the orb's height times the sine of the angle, converted to
		// world units: at 90 degrees the full quarter, at 0 degrees nothing.
		this.y += height/4 * Math.sin(angleToRad) / Camera.viewHeight;
	}

}
