package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.MusicManager;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.RecycledObjFactory;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.AnimEffect;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.util.ArrayList;

/**
 * Base for player spell projectiles. Each tick checks the world bounds, then creeps, then
 * buildings, and passes the first hit to the post-physics processor with the subclass's damage and
 * school. On dealing damage it shows the hit effect, leaves the world's shot list, recycles
 * itself, and plays a sound chosen by school. Subclasses supply getDmgType and getDamage and may
 * set hitEffect, its scale and its callback.
 */
public abstract class PreparedSpellModel extends AnimatedModel {
	public GameTexResource hitEffect;
	public float hitScaleW = 1, hitScaleH = 1;
	public AnimEffect.Callback hitEffectCallback;
	public PreparedSpellModel(byte type, boolean clone) {
		super(type, clone);
		width = Constants.PREPARED_SPELL_SIZE;
		height = Constants.PREPARED_SPELL_SIZE;
	}

	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		PreparedSpellModel clone = (PreparedSpellModel) cloneElem;
		clone.hitEffect = hitEffect;
	}

	public abstract int getDmgType();

	public abstract float getDamage();

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		// World coordinates run from 0 to 1 on both axes; leaving that square schedules removal.
		if ((x < 0) || (x > 1) || (y < 0) || (y > 1)) {
			PhysicProcessor.postPhysics.removeShoot(this);
		}
		ArrayList<CreepModel> creeps = WorldModel.getInstance().creeps;

		// Creeps are checked before buildings and the first hit returns, so a shot hits at most
		// one target per tick.
		for (int i = 0, m = creeps.size(); i < m; i++) {
			CreepModel creep = creeps.get(i);
			if (!creep.isActive) {
				continue;
			}
			if (MathUtils.intersect(this, creep, Constants.SHOOT_MODEL_INTERSECT_MULTIPLIER)) {
				PhysicProcessor.postPhysics.shootHitAction(this, creep,
						getDamage(), getDmgType());
				return;
			}
		}
		ArrayList<BaseModel> buildings = WorldModel.getInstance().buildings;
		for (int i = 0, m = buildings.size(); i < m; i++) {
			BaseModel building = buildings.get(i);
			if (!building.isActive) {
				continue;
			}
			// The cheap box test filters buildings before the rotated test with its 0.8 factor.
			if (MathUtils.simpleBoxIntersect(this, building)) {
				if (MathUtils.rotatedIntersect(this, building, 0.8f)) {
					PhysicProcessor.postPhysics.shootHitAction(this, building,
							getDamage(), getDmgType());
					return;
				}
			}
		}
	}

	@Override
	public void onDealingDamage(BaseModel target) {
		// The effect sits midway: a spell at x 0.4 and a target at 0.6 put it at 0.5.
		float hitX = (target.x + x) / 2;
		float hitY = (target.y + y) / 2;
		EffectsProcessor.addHitEffect(hitX, hitY, hitScaleW, hitScaleH,
				hitEffect, hitEffectCallback);
		WorldModel.getInstance().shoots.remove(this);
		RecycledObjFactory.recycle(this);
		playHitSound();
	}

	private void playHitSound() {
		switch (getDmgType()) {
		case Constants.MAGIC_SCHOOLS.FIRE:
			MusicManager.getInstance().play(R.raw.fireball_hit);
			break;
		case Constants.MAGIC_SCHOOLS.ICE:
			MusicManager.getInstance().play(R.raw.frost_hit);
			break;
		default:
			break;
		}
	}

	public void setStartFireCoord(float x, float y, float angle) {
		this.x = x;
		this.y = y;
		// Adds to the current rotation: an angle of 90 adds nothing, and 180 adds 90.
		rotation += angle - 90f;
	}
}
