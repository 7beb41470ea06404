/*
 * Arrays for exploding points: two floats per point for position and speed, four RGBA floats per
 * point for colors, and a float life countdown. update moves one point and blends its color.
 */
package com.dalmevia.google.lordofmagic.ui.particle;

public class ExplosingParticles extends Particles {
	public float [] coordinates;
	public float [] speed;
	public float [] color;
	public float [] stColor;
	public float [] endColor;
	public float [] life;
	public float maxLifetime;
	
	public ExplosingParticles(int count){
		coordinates = new float[count*2];
		speed = new float[count*2];
		color = new float[count*4];
		stColor = new float[count*4];
		endColor = new float[count*4];
		life = new float[count];
	}
	
	public boolean update(int idx){
		coordinates[idx*2]+=speed[idx*2];
		coordinates[idx*2+1]+=speed[idx*2+1];
		
		int i = idx*4;
		// rate runs from 0 at full life to 1 at zero life; with maxLifetime 20 and life 5 it is
		// 0.75. maxLifetime must not be 0.
		float rate = 1-(life[idx]/maxLifetime);
		for(int ii = 0;ii<4;ii++){
			color[i+ii] = stColor[i+ii] + ((endColor[i+ii]-stColor[i+ii]) * rate);
		}
		return life[idx]--<=0;
	}
	
	public void setStartColor(int newPos, float r, float g, float b, float a){
		stColor[newPos*4]=r;
		stColor[newPos*4+1]=g;
		stColor[newPos*4+2]=b;
		stColor[newPos*4+3]=a;
	}
	
	public void setEndColor(int newPos, float r, float g, float b, float a){
		endColor[newPos*4]=r;
		endColor[newPos*4+1]=g;
		endColor[newPos*4+2]=b;
		endColor[newPos*4+3]=a;
	}
}
