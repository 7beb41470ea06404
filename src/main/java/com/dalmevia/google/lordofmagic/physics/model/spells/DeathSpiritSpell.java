/*
 * Plays a 213x213 death-spirit animation at the screen centre. When the animation ends, it adds a
 * death explosion, a bloom and a sound, then removes itself from the physics step. Instances built
 * as clones skip this setup.
 */
package com.dalmevia.google.lordofmagic.physics.model.spells;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.MusicManager;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.AnimatedModel;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.ui.particle.ParticleEffectsFactory;

public class DeathSpiritSpell extends AnimatedModel {

	public DeathSpiritSpell(boolean isClone) {
		super(Constants.ELEMENT_TYPE.DEFAULT, isClone);
		
		if(!isClone) {
			x = 0.5f;
			y = 0.5f;
			
			height = 213;
			width = 213;
			
			setResource(R.drawable.death_demon);
			
			animPlayType = ANIM_TYPE_LAST_FRAME;
		}
	}
	@Override
	protected DeathSpiritSpell createClone() {
		return new DeathSpiritSpell(true);
	}
	
	@Override
	protected void onEndAnimation() {
		
		super.onEndAnimation();
		
		// Particles take view pixels while the bloom takes 0..1 fractions; on an 800x480 view both
		// land at (400, 240). The spell is removed only after its effects and sound are queued.
		float xc = 0.5f * Camera.viewWidth;
		float yc = (0.5f) * Camera.viewHeight;
		float zc = 0;
		EffectsProcessor.addParticleEffect(ParticleEffectsFactory.getDeathExpl(xc, yc,zc),false);
		EffectsProcessor.addBloomEffect(0.5f, 0.5f,5f,3);
		
		MusicManager mm = MusicManager.getInstance();	
		mm.play(R.raw.fire_ult_expl);
		
		PhysicProcessor.postPhysics.removeShoot(this);
		
	}
}
