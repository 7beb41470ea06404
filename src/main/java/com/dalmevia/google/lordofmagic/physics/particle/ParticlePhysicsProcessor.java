/*
 * Base for per-particle speed changes over coordinate and speed arrays that callers assign.
 * updateParticle runs doUpdateParticle only while enabled is true.
 */
package com.dalmevia.google.lordofmagic.physics.particle;

public abstract class ParticlePhysicsProcessor {
		
	public boolean enabled = true;	
	public float[] pCoord;
	public float[] pSpeedX;
	public float[] pSpeedY;
	
	public abstract void update();
	public abstract void prepare();
	public abstract void doUpdateParticle(int i);
	public final void updateParticle(int i) {
		if (enabled)
			doUpdateParticle(i);
	};
	
	
	
}
