/*
 * Runs a fire-rain spell for a fixed number of updates, dropping meteors at random spots on a
 * timer. It raises the fire-rain light-on flag when added to the screen and the light-off flag
 * when it expires.
 */
package com.dalmevia.google.lordofmagic.physics.model.spells;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.MusicManager;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

public class FireRainSpell extends BaseModel {
	int counter = 0;
	int life = 3*30;
	
	
	/**
	 * The value is truncated to int. With a multiplier of 1 it is 6, and because the test is
	 * counter++ > 6, a meteor spawns every 8 updates.
	 */
	public int SPAWN_DELAY = (int) (6 * SpellInfoCalculator.getFireRainCountMultiplier());
	
	public FireRainSpell() {
		super(Constants.ELEMENT_TYPE.FIRERAIN_SPELL, false);
	}
	
	@Override
	public void updatePhysics() {
		
		super.updatePhysics();
		
		if(counter++>SPAWN_DELAY) {
			counter = 0;
			createNewMeteor();
		}
		// life starts at 90 and is read before each decrement, so the test first passes when it
		// reads -1, on the 92nd update.
		if(life--<0) {
			PhysicProcessor.postPhysics.removeShoot(this);
			GLDrawConstants.needFireRainLightTurnOff = true;
		}
	}

	public void createNewMeteor() {
		MeteorSpellModel m = new MeteorSpellModel(false,MeteorSpellModel.SPELL_FIRE_RAIN);
		// Impact points fall within x [0.1, 0.9) and y [0.3, 0.9) in screen fractions.
		float tx = MathUtils.random.nextFloat() * 0.8f + 0.1f;
		float ty = MathUtils.random.nextFloat() * 0.6f + 0.3f;
		m.initMovCmp(tx, ty);
		MusicManager mm = MusicManager.getInstance();
		mm.play(R.raw.fire_meteor);
		PhysicProcessor.postPhysics.addShoot(m);
	}
	
	@Override
	protected FireRainSpell createClone() {
		return this;
	}
	
	@Override
	public void onAddedToScreen() {
		super.onAddedToScreen();
		GLDrawConstants.needFireRainLightTurnOn  = true;
	}
}
