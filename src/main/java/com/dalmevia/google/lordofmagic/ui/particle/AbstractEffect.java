package com.dalmevia.google.lordofmagic.ui.particle;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base for all effects; init and recycle do nothing unless a subclass overrides them.
 */
public abstract class AbstractEffect {

	/**sets initial values, spawn*/
	public void init(){}
	public void recycle(){}
	/**updates the particles; returns false once the effect is finished*/
	public abstract boolean updatePhysics();
	/**if needed put to buffers*/
	public abstract void prepareBuffers();
	/**if needed draw from buffers*/
	public abstract void draw(GL10 gl);

}
