/*
 * Steers each particle toward the point (x, y). For each axis, the offset from the particle to the
 * point and the particle's current speed go to MathUtils.getAcc with T, and the result is added to
 * that axis speed.
 */
package com.dalmevia.google.lordofmagic.physics.particle;

import com.dalmevia.google.lordofmagic.utils.MathUtils;

public class GrabbingPoint extends ParticlePhysicsProcessor {
	
	public static final int T= 1;
	
	public float x;
	public float y;
	
	public GrabbingPoint() {}

	@Override
	public void doUpdateParticle(int i) {
		
		// Coordinates are interleaved, two floats per particle.
		final float i_px = pCoord[i*2];  //x from xy coordinates array
		final float i_py = pCoord[i*2 + 1];//y
		final float i_sx = pSpeedX[i]; //x from speed array
		final float i_sy = pSpeedY[i]; //y
		final float dx = x-i_px;
		final float dy = y-i_py;
		final float calcAx = MathUtils.getAcc(dx, i_sx, T);
		final float calcAy = MathUtils.getAcc(dy, i_sy, T);
		//apply acc to speed
		pSpeedX[i] += calcAx;
		pSpeedY[i] += calcAy;		
		
	}

	@Override
	public void update() {}

	@Override
	public void prepare() {}
		
}
