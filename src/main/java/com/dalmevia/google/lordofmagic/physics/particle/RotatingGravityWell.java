/*
 * Moves the well around an ellipse centered at (xc, yc). Each updateSpeed first pushes particles
 * from the current position, then advances the angle by aDiff in the sign of direction, while the
 * radii grow from zero toward rx and ry.
 */
package com.dalmevia.google.lordofmagic.physics.particle;

import com.dalmevia.google.lordofmagic.ui.particle.OrbParticles;

public class RotatingGravityWell extends GravityWell {
	
	public float xc;
	public float yc;
	public float rx;
	public float ry;
	
	public static final double aDiff = 0.03490658476948738; 
	public double aRad;
	private float tempRX = 0F;
	private float tempRY = 0F;
	private float drx;
	private float dry;
	
	public float direction = 1F; //may be 1 or -1 
	
	/**
	 * Must run before updateSpeed, or the radius steps stay zero. The radii then reach rx and ry
	 * after about 60 updates.
	 */
	@Override
	public void prepare() {
		super.prepare();
		drx = rx/60;
		dry = ry/60;
	}
	
	@Override
	public void updateSpeed(OrbParticles p) {
		super.updateSpeed(p);
		aRad += aDiff * direction;
		if (tempRX<rx)
			tempRX+=drx;
		if (tempRY<ry)
			tempRY+=dry;		
		x = xc + (float) (tempRX *  Math.cos(aRad));
		y = yc + (float) (tempRY * Math.sin(aRad));
	}
	
}
