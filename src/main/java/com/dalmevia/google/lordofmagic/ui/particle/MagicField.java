/*
 * Casting visuals for a magic field: two swords slide apart from the middle of the view and play a
 * frame animation, then a field sprite with bouncing points appears between them. The layout is
 * static and computed from the view size. setMaxMana must run first to size the pool and the
 * buffer, and setMana sets how many points show. updatePhysics moves the points and the swords,
 * and prepareBuffers captures the count that draw renders.
 */
package com.dalmevia.google.lordofmagic.ui.particle;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.physics.controls.MagicFieledCM;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.utils.MathUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.io.Serializable;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class MagicField extends AbstractEffect implements Serializable {
	
	private static final int ANIM_TIC_LENGTH = 35;

	public static float endxl = 0.2f * Camera.viewWidth;
	public static float endxr = 0.8f * Camera.viewWidth;
	
	public static float y = 0.125f * Camera.viewHeight;
	public static float w = 43 * GameConfig.density;
	public static float h = w * 2;
	public static float fw = endxr - endxl;
	public static float fh = 60*GameConfig.density;
	public static float fx = endxl + (endxr - endxl)/2;
	public static float fy = y - 6*GameConfig.density;
	public static float xl = 0.45f * Camera.viewWidth;
	/**
	 * xl and xr are static and moved in place; init puts them back.
	 */
	public static float xr = 0.55f * Camera.viewWidth;
	
	/**
	 * Per-tick sword step: the gap from 0.45 to 0.2 of the view width, split over 35 ticks.
	 */
	public static float xdiff = ((xl-endxl)/ANIM_TIC_LENGTH);
	
	public int swordAnimIdx = 0;
	public int animIndexCounter = 0;
	public boolean isInAnim;

	public transient FloatBuffer coordBuffer;
	public int count = 0;
	public int toDrawCount = 0;
	Velocity2DParticles p;
	
	float diff = 0.075f * Camera.viewWidth;
	
	 
	@Override
	public void init() {
		super.init();
		isInAnim = true;
		// Puts the swords back at 0.45 and 0.55 of the width so the slide replays.
		xl = endxl + xdiff * ANIM_TIC_LENGTH;
		xr = endxr - xdiff * ANIM_TIC_LENGTH;
		swordAnimIdx = animIndexCounter = 0;
	}
	
	public void setUpPoints(int start, int end) {
		for (int i = start; i < end; i++) {
			// x falls inside the band kept diff away from each end, y falls within a quarter of
			// the field height around fy, and the x speed is in [-3, 3).
			p.coordinates[i * 2] = MathUtils.random.nextFloat() * (endxr - endxl - diff*2) + endxl + diff;
			p.coordinates[i * 2 + 1] = MathUtils.random.nextFloat() * fh* 0.5f + fy - fh / 2 * 0.5f;
			p.speedY[i] = 0f;
			p.speedX[i] = MathUtils.random.nextFloat() * 6f - 3f;
		}
	}
	
	@Override
	public void recycle() {
		super.recycle();
	}

	@Override
	public boolean updatePhysics() {
		for (int i = 0; i < toDrawCount; i++) {
			p.coordinates[i * 2] += p.speedX[i];
			// A point past either band edge has its x speed negated.
			if (p.coordinates[i * 2] > (endxr - diff) || p.coordinates[i * 2] < (endxl + diff)) {
				p.speedX[i] = -p.speedX[i];
			}
		}
		if (isInAnim) {
			// After about 35 slide ticks the swords sit at the ends. The frame index then rises
			// every 5 ticks, and when it reaches 7 the animation ends, about 35 ticks later.
			if (xl <= endxl) {
				xl = endxl;
				xr = endxr;
				animIndexCounter++;
				if (animIndexCounter >= 5) {
					animIndexCounter = 0;
					swordAnimIdx++;
				}
				if (swordAnimIdx >= 7) {
					isInAnim = false;
					swordAnimIdx = 7;
				}
			} else {
				xl -= xdiff;
				xr += xdiff;
			}
		}
		
		return true;
	}

	@Override
	public void prepareBuffers() {
		// coordBuffer is transient, so after deserialization it is rebuilt here.
		if (coordBuffer == null) {
			initBuffer();
		}	
		toDrawCount = count;
		
		coordBuffer.position(0);
		coordBuffer.put(p.coordinates, 0, toDrawCount * 2);
		coordBuffer.position(0);
	}

	@Override
	public void draw(GL10 gl) {
		MagicFieledCM scm = WorldModel.getInstance().spellControllerModel;
		GameTexResource resSword = scm.resSword;
		if(resSword.getFramesCount() > 1) {
			resSword.setFrameNumber(swordAnimIdx);
		} 
		// The field and its points show only once the sword animation has ended.
		if (!isInAnim) {
			GLDrawUtils.drawGameElement(gl, fx, fy, 0, fw, fh, 0, scm.resField);
			
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			gl.glPointSize(16 * GameConfig.msm * (1 / 1.5f));
			
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, coordBuffer);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, scm.res.getTexGLid()) ;
			gl.glDrawArrays(GL10.GL_POINTS, 0, toDrawCount);
			
			gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			GLDrawUtils.init();
		}
		// The sword at xl is drawn mirrored; flipX is reset so the sword at xr is not.
		resSword.flipX = true;
		GLDrawUtils.drawGameElement(gl, xl, y, 0, w, h, 0, resSword);
		resSword.flipX = false;
		GLDrawUtils.drawGameElement(gl, xr, y, 0, w, h, 0, resSword);
	}

	public void setMana(int availableMana) {
		// Growing the count fills only the new slots; going from 5 to 8 sets up slots 5, 6 and 7.
		// Shrinking keeps the old data, which is refilled on the next growth. availableMana must
		// not exceed the maxMana given to setMaxMana.
		if (availableMana >= count) {
			if (availableMana > count) {
				setUpPoints(count, availableMana);
			}
		}
		count = availableMana;		
	}
	
	public void setMaxMana(int maxMana){
		p = new Velocity2DParticles(maxMana);
		initBuffer();
	}
	
	private void initBuffer() {
		coordBuffer = WDUtils.floatBuffer(p.count * 2 * 4);
	}

}
