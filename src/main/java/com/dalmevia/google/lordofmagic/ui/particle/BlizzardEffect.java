/*
 * Snow effect made of three pools of up to 1000 points, drawn as textured GL points at three
 * sizes. Each tick updatePhysics first moves the pools, which frees slots, and then spawns into a
 * band 0.3 to 0.6 of the view width and 0.1 to 0.2 of its height until endSpawn clears canSpawn.
 * prepareBuffers copies the live coordinates into float buffers, and draw renders them.
 * setInitData must run before spawning, because the fall speed comes from it.
 */
package com.dalmevia.google.lordofmagic.ui.particle;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.utils.MathUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class BlizzardEffect extends Spell2PE<BlizzardParticles> {
	public static final float SY_DIFF = 0.2f;
	public static final float SPAWN_Y2 = 0.2f;
	public static final float SPAWN_Y1 = 0.1f;
	public static final float SPAWN_X2 = 0.6f;
	public static final float SPAWN_X1 = 0.3f;
	public static final float SX_MAX = 0.0002f;
	public static final float SX_MIN = -0.0002f;
	/**
	 * With -1, the countdown in BlizzardParticles.update only reaches zero after wrapping past the
	 * int range, so in practice a flake ends by leaving the view.
	 */
	public static final int LIFE = -1;
	public static final float SPAWN_BG_RATE = 0.5f;
	public static final float SPAWN_SNOW_RATE = 0.5f;
	public static final int COUNT = 1000;
	
	BlizzardParticles p2;
	BlizzardParticles p3;
	
	public float speedY;
	public boolean canSpawn = true;
	
	/**
	 * counter paces both p and p2, and counter2 paces p3; each keeps its remainder from one tick
	 * to the next.
	 */
	public int counter = 0;
	public int counter2 = 0;
	
	GameTexResource res = GLTextures.getInstance().findTexResource(R.drawable.snow);
	public FloatBuffer coordBuffer1;
	public FloatBuffer coordBuffer2;
	public FloatBuffer coordBuffer3;
	int toDrawCount1;
	int toDrawCount2;
	int toDrawCount3;
	
	public BlizzardEffect() {
		p = new BlizzardParticles(COUNT);
		p2 = new BlizzardParticles(COUNT);
		p3 = new BlizzardParticles(COUNT);
		
		coordBuffer1 = WDUtils.floatBuffer(p.coordinates);
		coordBuffer2 = WDUtils.floatBuffer(p2.coordinates);
		coordBuffer3 = WDUtils.floatBuffer(p3.coordinates);
	}
	
	@Override
	public void init() {
		
	}

	@Override
	public void recycle() {
		
	}

	@Override
	public boolean updatePhysics() {
		
		p.update();
		p2.update();
		p3.update();
		
		int toSpawn;
		if(canSpawn){
			
			// With a rate of 0.5 the count is twice the counter before its increment. On the first
			// tick this block gets 0 and the p2 block gets 2, which leaves counter at 1; from then
			// on each block spawns 2 per tick.
			toSpawn = (int) (counter++/SPAWN_BG_RATE);
			if(toSpawn>0){
				counter -= toSpawn*SPAWN_BG_RATE;
				for(int i = 0; i<toSpawn ; i++){
					doSpawn(p);
				}
			}

			toSpawn = (int) (counter++/SPAWN_BG_RATE);
			if(toSpawn>0){
				counter -= toSpawn*SPAWN_BG_RATE;
				for(int i = 0; i<toSpawn ; i++){
					doSpawn(p2);
				}
			}
			
			// counter2 follows the same pattern: 0 on the first tick, then 2 per tick for p3.
			toSpawn = (int) (counter2++/SPAWN_SNOW_RATE);
			if(toSpawn>0){
				counter2 -= toSpawn*SPAWN_SNOW_RATE;
				for(int i = 0; i<toSpawn ; i++){
					doSpawn(p3);
				}
			}
			
		}
		
		// After endSpawn only p decides when the effect ends; p2 and p3 are not checked.
		return canSpawn || (p.activeCount>0);
	}
	
	private void doSpawn(BlizzardParticles part){
		float x = MathUtils.random.nextFloat() * (SPAWN_X2-SPAWN_X1) + SPAWN_X1;
		float y = MathUtils.random.nextFloat() * (SPAWN_Y2-SPAWN_Y1) + SPAWN_Y1;
		
		float sx = MathUtils.random.nextFloat() * (SX_MAX-SX_MIN) + SX_MIN;
		// sy lies in [0.8, 1.2) times speedY, so a speedY of 10 gives 8 to 12; sx is at most
		// 0.0002 of the view width either way.
		float sy = MathUtils.random.nextFloat() * (2*SY_DIFF*speedY) - SY_DIFF*speedY + speedY;
		
		part.spawnParticle(x * Camera.viewWidth, y * Camera.viewHeight, sx * Camera.viewWidth, sy, LIFE);
	}

	@Override
	public void prepareBuffers() {
		// The counts are captured together with the copy, so draw renders exactly the points that
		// were copied.
		toDrawCount1 = p.activeCount;
		toDrawCount2 = p2.activeCount;
		toDrawCount3 = p3.activeCount;
		
		coordBuffer1.position(0);
		coordBuffer1.put(p.coordinates, 0, toDrawCount1 * 2);
		coordBuffer1.position(0);
		
		coordBuffer2.position(0);
		coordBuffer2.put(p2.coordinates, 0, toDrawCount2 * 2);
		coordBuffer2.position(0);
		
		coordBuffer3.position(0);
		coordBuffer3.put(p3.coordinates, 0, toDrawCount3 * 2);
		coordBuffer3.position(0);
	}

	@Override
	public void draw(GL10 gl) {
		// The pools are drawn in the order p3, p, p2, at 8, 10 and 6 over 1.5 times msm, so the
		// largest points of p are drawn over p3.
		gl.glPointSize(GameConfig.msm * (8/1.5f));

		
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, coordBuffer3);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, res.getTexGLid()) ;
		gl.glDrawArrays(GL10.GL_POINTS, 0, toDrawCount3);
		
		gl.glPointSize(GameConfig.msm * (10/1.5f));
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, coordBuffer1);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, res.getTexGLid()) ;
		gl.glDrawArrays(GL10.GL_POINTS, 0, toDrawCount1);
		
		gl.glPointSize(GameConfig.msm * (6/1.5f));
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, coordBuffer2);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, res.getTexGLid()) ;
		gl.glDrawArrays(GL10.GL_POINTS, 0, toDrawCount2);
		
		GLDrawUtils.init();
	}

	@Override
	public void setInitData(float speed, float angle) {
		// Takes the square root of the speed and caps it at 30: a speed of 400 gives 20, and a
		// speed of 1600 would give 40 and is cut to 30.
		speedY = (float) Math.sqrt(speed);
		if(speedY>30)speedY = 30;
	}

	@Override
	public void endSpawn() {
		canSpawn = false;
	}

}
