/*
 * Implements a defended tower with hp, an optional light and an optional ice shield. updatePhysics
 * drives both parts along with the tower, and doCopy positions them relative to the tower before
 * cloning them. While the shield is applied, damage is reduced by a percentage and creep attackers
 * are slowed. At zero hp the tower leaves the world, frees its grid square and counts as lost.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.ai.AIProcessor;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.model.buffs.CreepBuffSlow;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.Lifeable;

public class TargetHouseModel extends AnimatedModel implements Lifeable {
	static final long serialVersionUID = -1201783813950673075L;
	public TargetHouseLight light;
	public TargetHouseIceShieldModel shield;
	public float hp;
	public float maxHp;
	public boolean isShieldApplied;
	private float dmgReduction;

	public TargetHouseModel(boolean clone, String name) {
		super(Constants.ELEMENT_TYPE.TARGET_HOUSE_MODEL, clone);
		if (!clone) {
			setResource(name);
			if (name.equals("h_tower")) {
				light = new TargetHouseLight(false);
			}
		}
		// This runs for clones too; doCopy then overwrites hp and maxHp with the source's values.
		hp = Constants.TARGET_HOUSE_HP * SpellInfoCalculator.getBuildingHpMultiplier();
		maxHp = hp;
		// The reduction is read as a percent: 30 becomes 0.3, so a hit of 10 lands as 7.
		dmgReduction = SpellInfoCalculator.getIceShieldDmgReduction() / 100f;
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		if (light != null) {
			light.updatePhysics();
		}
		if (isShieldApplied) {
			shield.updatePhysics();
		}
	}

	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		TargetHouseModel clone = (TargetHouseModel) cloneElem;

		if (light != null) {
			// Moves the source's own light and shield to their offsets before cloning, so both the
			// source parts and the clones carry these positions.
			light.x = x + width * GameConfig.msm / 17 / Camera.viewWidth;
			light.y = y + height * GameConfig.msm / 3.8f / Camera.viewHeight;
			clone.light = (TargetHouseLight) light.clone();
		}
		clone.maxHp = maxHp;
		clone.hp = hp;
		clone.isShieldApplied = isShieldApplied;
		if (isShieldApplied) {
			shield.x = x + width / 12f / Camera.viewWidth;
			shield.y = y + shield.height / 6f / Camera.viewHeight;
			clone.shield = (TargetHouseIceShieldModel) shield.clone();
		} else {
			clone.shield = null;
		}

	}

	@Override
	public void onDamage(float dmg, int dmgType, BaseModel dealer) {
		// Each shielded hit from a creep applies a new slow buff.
		if (isShieldApplied) {
			dmg *= (1 - dmgReduction);
			if (dealer != null && dealer instanceof CreepModel) {
				((CreepModel) dealer).applyBuff(new CreepBuffSlow(false));
			}
		}
		hp -= dmg;
		if (hp <= 0) {
			GameLoader.currentLevel.stat.towersLost++;
			WorldModel.getInstance().targetHouses.remove(this);
			AIProcessor.instance.freeSquare(this);
			isActive = false;
			isDestroyed = true;
		}
	}

	@Override
	protected TargetHouseModel createClone() {
		return new TargetHouseModel(true, null);
	}

	/**
	 * Replaces any existing shield, so lifetime and regen are recomputed from the current spell
	 * values.
	 */
	public void addTowerShield() {
		shield = new TargetHouseIceShieldModel(false);
		shield.model = this;
		isShieldApplied = true;
	}

	public void removeTowerShield() {
		shield = null;
		isShieldApplied = false;
	}

	@Override
	public float getLifePercent() {
		return hp / maxHp;
	}

	/**
	 * Looks up the texture resources of the house, its light and its shield
	 * again by their names.
	 */
	public void renewTextures() {
		// resource must be non-null here, and so must the light's and shield's when present,
		// because their names are read.
		resource = GLTextures.getInstance().findTexResource(resource.name);
		if (light != null) {
			light.resource = GLTextures.getInstance().findTexResource(
					light.resource.name);
		}
		if (shield != null) {
			shield.resource = GLTextures.getInstance().findTexResource(
					shield.resource.name);
		}
	}

}
