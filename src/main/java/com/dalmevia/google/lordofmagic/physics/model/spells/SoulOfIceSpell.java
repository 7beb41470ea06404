/*
 * Plays a 213x213 ice-demon animation at the screen centre. When the animation ends, it adds an
 * ice explosion, a bloom and a sound, then removes itself from the physics step; clone instances
 * skip this setup.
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

public class SoulOfIceSpell extends AnimatedModel {

	public SoulOfIceSpell(boolean isClone) {
		super(Constants.ELEMENT_TYPE.DEFAULT, isClone);
		
		if(!isClone) {
			x = 0.5f;
			y = 0.5f;
			
			height = 213;
			width = 213;
			
			setResource(R.drawable.ice_demon);
			
			animPlayType = ANIM_TYPE_LAST_FRAME;
			
			
		}
	}
	@Override
	protected SoulOfIceSpell createClone() {
		return new SoulOfIceSpell(true);
	}
	
	@Override
	protected void onEndAnimation() {
		
		super.onEndAnimation();
		
		// As in the death spirit, the particle position is in view pixels and the bloom is in 0..1
		// fractions, both at the screen centre.
		float xc = 0.5f * Camera.viewWidth;
		float yc = (0.5f) * Camera.viewHeight;
		float zc = 0;
		EffectsProcessor.addParticleEffect(ParticleEffectsFactory.getIceExpl(xc, yc,zc),false);
		EffectsProcessor.addBloomEffect(0.5f, 0.5f,5f,2);
		
		MusicManager mm = MusicManager.getInstance();	
		mm.play(R.raw.fire_ult_expl);
		
		PhysicProcessor.postPhysics.removeShoot(this);
		
	}
}
