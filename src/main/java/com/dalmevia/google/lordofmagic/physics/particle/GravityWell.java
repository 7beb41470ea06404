/*
 * Accelerates every particle of an OrbParticles set toward the point (x, y), or away from it when
 * power is negative, with a pull that falls off with the squared distance.
 */
package com.dalmevia.google.lordofmagic.physics.particle;

import com.dalmevia.google.lordofmagic.ui.particle.OrbParticles;

public class GravityWell {
	
	protected float power;
	public float x;
	public float y;
	
	public float epsilonSq = 1000F;
	public float maxEpsilonSq = 20000F;
	
	/**
	 * The stored power is the given value times 200 (10000 * 0.02), so 3 becomes 600.
	 */
	public void setPower(float power) {//power can be negative
		final float mul = 10000;
		final float time = 0.02F; 
		power *=mul * time;
		this.power = power;
	}
	
	protected void updateParticleSpeed(OrbParticles p, int i) {		
		final float i_px = p.coords[i*2];  //x from xy coordinates array
		final float i_py = p.coords[i*2 + 1];//y
		float wToPDx = x-i_px;
		float wToPDy = y-i_py;
		float wToPDistSq = wToPDx * wToPDx + wToPDy * wToPDy;
		// A particle sitting exactly on the well is skipped, since its direction would need a
		// division by zero.
		if (wToPDistSq==0)
			return;
		// The root is taken before the clamp below, so dividing the offset by it still gives a
		// unit direction.
		float sqrt = (float)Math.sqrt(wToPDistSq);
		//check epsilon distance
		if (wToPDistSq<epsilonSq) {
			wToPDistSq = epsilonSq;		
		}
		//update speed
		float div = power/(sqrt * wToPDistSq);
		// The speed change has length power/distSq. At distance 10 the clamp raises 100 to 1000,
		// so the change is power/1000.
		wToPDx *= div;
		wToPDy *= div;
		p.speed[i*2] += wToPDx; 
		p.speed[i*2 + 1] += wToPDy;
	}
	
	public void updateSpeed(OrbParticles p) {
		for (int i = 0;i<p.size;i++) {
			updateParticleSpeed(p, i);
		}
			
	}

	public void prepare() {}
}
