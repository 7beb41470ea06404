/*
 * Tracks the mana pool used for spell casts. The maximum, regeneration per tick and starting mana
 * all scale with the power mastery multiplier when the object is built. updatePhysics regenerates
 * mana and restoreMana adds mana, both capped at the maximum. Spending happens only through
 * getManaForSpell, and the particle callback routes restored mana into restoreMana.
 */
package com.dalmevia.google.lordofmagic.physics.controls;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.ui.particle.MagicField;
import com.dalmevia.google.lordofmagic.ui.particle.ManaRestoreParticleEffect;

public class ManaCM extends ClonableElement implements ManaRestoreParticleEffect.Callback {


	public int maxMana;
	public float availableMana;
	public MagicField eff;
	private float manaRegen;
	
	public ManaCM(boolean isClone) {
		super(Constants.ELEMENT_TYPE.MANA_CM, isClone);
		
		float powerMultpl = SpellInfoCalculator.getPowerMasteryMultiplier();
		
		maxMana = (int) (Constants.MAX_MANA*powerMultpl);
		manaRegen = Constants.MANA_RESTORE_POINTS*powerMultpl;
		availableMana = 10*powerMultpl;
	}
	
	/**
	 * manaRegen is not copied; a clone computes its own in the constructor.
	 */
	@Override
	protected void doCopy(ClonableElement clone) {
		super.doCopy(clone);
		ManaCM cloneElem = (ManaCM) clone;
		cloneElem.availableMana = availableMana;
		cloneElem.maxMana = maxMana;
		cloneElem.eff = eff;
	}

	public void updatePhysics() {
		availableMana += manaRegen;
		if (availableMana > maxMana){
			availableMana = maxMana;
		}
	}
	
	@Override
	protected ManaCM createClone() {
		return new ManaCM(true);
	}
	
	/**
	 * Needs strictly more than the amount: with 10 available, asking for 10 fails and takes
	 * nothing.
	 */
	public boolean getManaForSpell(float amount){
		boolean enough = false;
		if (availableMana > amount){
			availableMana -= amount;
			enough = true;
		}
		return enough;
	}
	
	
	public void restoreMana(float mana){
		availableMana += mana;
		if (availableMana > maxMana){
			availableMana = maxMana;
		} 
	}

	public boolean hasMinimumMana(int minMana) {
		return availableMana > minMana; 
	}

	@Override
	public void onRestoreMana(float amount) {
		restoreMana(amount);		
	}
}
