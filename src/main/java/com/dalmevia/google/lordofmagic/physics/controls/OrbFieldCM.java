/*
 * Controls the limited orb shots of a fight, with the stock split into left and right halves of
 * the screen. sync caps the player's orb count for the fight and divides it between the sides.
 * doFireOrb takes an orb from the touched side, then reduces the saved orb count, counts it in the
 * level statistics and launches a recycled orb projectile. updatePhysics creates the two orb
 * particle effects on the first tick when they are missing.
 */
package com.dalmevia.google.lordofmagic.physics.controls;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.MusicManager;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.RecycledObjFactory;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.PreparedSpellModel;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.ui.particle.OrbParticleEffect;

public class OrbFieldCM extends SpellCM {

	public int leftOrbsCount;
	public int rightOrbsCount;
	
	/**
	 * Transient and created lazily in updatePhysics, so a deserialized or fresh copy rebuilds them
	 * on its next tick.
	 */
	public transient OrbParticleEffect effOrbLeft;
	public transient OrbParticleEffect effOrbRight;
	
	public OrbFieldCM(boolean isClone) {
		super(Constants.ELEMENT_TYPE.ORB_CM, isClone);
		
		sync();
	}
	
	@Override
	public void updatePhysics() {
		
		if (effOrbLeft == null){
			effOrbLeft = new OrbParticleEffect(Camera.viewWidth*0.09f, Camera.viewHeight*0.115f);
			EffectsProcessor.addParticleEffect(effOrbLeft, false);
		}
		if (effOrbRight == null){
			effOrbRight = new OrbParticleEffect(Camera.viewWidth*0.91f, Camera.viewHeight*0.115f);
			EffectsProcessor.addParticleEffect(effOrbRight, false);
		}
	}

	@Override
	protected ClonableElement createClone() {
		return new OrbFieldCM(true);
	}
	
	@Override
	protected void doCopy(ClonableElement clone) {
		super.doCopy(clone);
		OrbFieldCM copy = (OrbFieldCM) clone;
		copy.leftOrbsCount = leftOrbsCount;
		copy.rightOrbsCount = rightOrbsCount;
		// Clones share the same particle effect objects rather than creating new ones.
		copy.effOrbLeft = effOrbLeft;
		copy.effOrbRight = effOrbRight;
		
	}
	
	public void doFireOrb(float startX, float startY, float angel, float speed){
		// Saved progress and statistics change only when the touched side still had an orb.
		if (getOrb(startX)){
			GameProgressManager.getInstance().addOrbs(-1);
			GameLoader.currentLevel.stat.orbsSpent += 1;
			
			PreparedSpellModel m = (PreparedSpellModel)RecycledObjFactory.get(Constants.ELEMENT_TYPE.ORB_SPELL);
			m.setStartFireCoord(startX/Camera.viewWidth, startY/Camera.viewHeight, angel);
			PhysicProcessor.postPhysics.firePreparedSpell(m, angel, speed);
			EffectsProcessor.addBloomEffect(startX/Camera.viewWidth, startY/Camera.viewHeight, 1f, Constants.MAGIC_SCHOOLS.ORB);
			MusicManager.getInstance().play(R.raw.frost_launch);
		}
	}
	
	// takes an orb from the screen half that was touched
	private boolean getOrb(float x) {
		// A touch exactly on the centre line matches neither branch and takes no orb.
		boolean taken = false;
		if (x < Camera.viewWidth*0.5 && leftOrbsCount > 0){
			leftOrbsCount--;
			taken = true;
		} else if (x > Camera.viewWidth*0.5 && rightOrbsCount > 0) {
			rightOrbsCount--;
			taken = true;
		}
		return taken;
	}

	public void sync() {
		int maxOrbs = GameProgressManager.getInstance().getOrbsCount();
		if (maxOrbs > Constants.MAX_ORBS_PER_FIGHT){
			maxOrbs = Constants.MAX_ORBS_PER_FIGHT;
		}
		// Odd counts favour the left side: 5 orbs give round(2.5) = 3 on the left and 2 on the
		// right.
		leftOrbsCount = Math.round(maxOrbs/2f);
		rightOrbsCount = maxOrbs-leftOrbsCount;
	}
}
