/*
 * Pool of moving points with a lifetime per slot and a small free list. update moves the live
 * slots and queues up to 10 dead ones, and spawnParticle reuses a queued slot before appending a
 * new one. Spawning must therefore follow update in the same tick.
 */
package com.dalmevia.google.lordofmagic.ui.particle;

import com.dalmevia.google.lordofmagic.ui.Camera;

public class BlizzardParticles extends Velocity2DParticles {

	/**
	 * Number of slots handed out so far; it only grows, and dead slots below it are reused.
	 */
	int activeCount = 0;
	int deadIdxPointer;
	int [] deadIdx = new int[10];
	int [] life;
	
	public BlizzardParticles(int count) {
		super(count);
		life = new int[count];
	}
	
	public void update(){
		deadIdxPointer = 0;
		for(int i = 0 ;i<activeCount ;i++){
			// Setting life back to 0 keeps a dead slot dead, because the same test matches again
			// on the next tick until the slot is respawned.
			if(life[i]--==0 || !checkCoordinates(i)){
				life[i]=0;
				if(deadIdxPointer<deadIdx.length){
					deadIdx[deadIdxPointer]=i;
					deadIdxPointer++;
				}
			}else{
				updatePosition(i);
			}
		}
		
	}

	private boolean checkCoordinates(int i) {
		float x = coordinates[2*i];
		float y = coordinates[2*i+1];
		if(x>0 && x<Camera.viewWidth && y>0 && y<Camera.viewHeight){
			return true;
		}
		return false;
	}
	
	public void spawnParticle(float x, float y, float sx,float sy, int plife){
		if(deadIdxPointer>0){
			deadIdxPointer--;
			int pi = deadIdx[deadIdxPointer];
			spawnParticle(pi, x, y, sx, sy, plife);
		}else{
			spawnParticle(activeCount,x, y, sx, sy, plife);
			activeCount++;
		}
	}
	private void spawnParticle(int pi, float x, float y, float sx, float sy, int plife) {
		coordinates[pi*2] = x;
		coordinates[pi*2+1] = y;
		speedX[pi] = sx;
		speedY[pi] = sy;
		life[pi] = plife;
	}

}
