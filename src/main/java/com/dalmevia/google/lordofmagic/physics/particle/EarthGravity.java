/*
 * Pulls each particle's Z speed down by one constant step per update, using its own speed array of
 * three floats per particle.
 */
package com.dalmevia.google.lordofmagic.physics.particle;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.ui.Camera;

public class EarthGravity extends ParticlePhysicsProcessor {	

	public static float hRelDec = GameConfig.deceleration/Camera.viewHeight;
	static float t = 0.02F;

	public float[] speed;

	@Override
	public void update() {}
	@Override
	public void prepare() {}
	/**
	 * The step is hRelDec*0.0002, since t*t/2 = 0.0004/2.
	 */
	@Override
	public void doUpdateParticle(int i) {
		//in this implementation respect only Z axis
		this.speed[i*3+2] -= hRelDec*t*t/2;		
	}
	
}
