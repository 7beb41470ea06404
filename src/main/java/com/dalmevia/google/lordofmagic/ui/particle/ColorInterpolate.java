/*
 * Holds a particle store and start and end RGBA values; its per-index init and update hooks have
 * empty bodies.
 */
package com.dalmevia.google.lordofmagic.ui.particle;

public class ColorInterpolate {
	public Particles p;
	public float cStartR;public float cStartG;public float cStartB;public float cStartA;
	public float cEndR;public float cEndG;public float cEndB;public float cEndA;
	
	public void init(int idx){
	}
	
	public void update(int idx, float ratio){
	}
}
