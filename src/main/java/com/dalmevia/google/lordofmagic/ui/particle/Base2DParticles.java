/*
 * Holds count 2D points, with x and y interleaved in coordinates at two floats per point.
 */
package com.dalmevia.google.lordofmagic.ui.particle;

public class Base2DParticles extends Particles {
	
	public int count;
	
	public float[] coordinates;
	
	public Base2DParticles(){
		
	}
	
	public Base2DParticles(int count){
		this.count = count;
		coordinates = new float[count*2];
	}

}
