package com.dalmevia.google.lordofmagic.ui.particle;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.utils.MathUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A few mana points fly from (x, y) (pixels) to the centre of the mana bar; on arrival the callback
 * gets manaToRestore once and the effect ends.
 */
public class ManaRestoreParticleEffect extends AbstractParticleEffect<Velocity2DParticles> {
	public static final int COUNT = 5;
	/** ticks the flight takes, whatever the distance */
	public static final int FLIGHT_TICS = 30;
	public static final float SPREAD = 20f;

	public float x;
	public float y;
	public float manaToRestore;
	public Callback callback;

	private int tic;
	FloatBuffer coordBuffer;

	public interface Callback {
		void onRestoreMana(float amount);
	}

	public ManaRestoreParticleEffect() {
		p = new Velocity2DParticles(COUNT);
		coordBuffer = WDUtils.floatBuffer(COUNT * 2 * 4);
	}

	@Override
	public void init() {
		tic = 0;
		for (int i = 0; i < COUNT; i++) {
			float px = x + (MathUtils.random.nextFloat() - 0.5f) * SPREAD * GameConfig.density;
			float py = y + (MathUtils.random.nextFloat() - 0.5f) * SPREAD * GameConfig.density;
			p.coordinates[i * 2] = px;
			p.coordinates[i * 2 + 1] = py;
			p.speedX[i] = (MagicField.fx - px) / FLIGHT_TICS;
			p.speedY[i] = (MagicField.fy - py) / FLIGHT_TICS;
		}
	}

	@Override
	public boolean updatePhysics() {
		for (int i = 0; i < COUNT; i++) {
			p.updatePosition(i);
		}
		if (++tic < FLIGHT_TICS) return true;
		callback.onRestoreMana(manaToRestore);
		return false;
	}

	@Override
	public void prepareBuffers() {
		coordBuffer.position(0);
		coordBuffer.put(p.coordinates);
		coordBuffer.position(0);
	}

	/**
	 * Drawn like the points of the mana bar, with the current school's point texture.
	 */
	@Override
	public void draw(GL10 gl) {
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		gl.glPointSize(16 * GameConfig.msm * (1 / 1.5f));

		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, coordBuffer);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, WorldModel.getInstance().spellControllerModel.res.getTexGLid());
		gl.glDrawArrays(GL10.GL_POINTS, 0, COUNT);

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		GLDrawUtils.init();
	}
}
