package com.dalmevia.google.lordofmagic.ui.particle;

import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractParticleEffect <T extends Particles> extends AbstractEffect {
	/**
	 * Particle store; each subclass assigns it in its constructor.
	 */
	public T p;
	
	public void init(){}
	public void recycle(){}
	public abstract boolean updatePhysics();
	public abstract void prepareBuffers();
	public abstract void draw(GL10 gl);

}
