package com.dalmevia.google.lordofmagic.res;

import java.io.Serializable;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A texture the game draws. Models write the flip flags before drawing. A resource is saved with a
 * battle only for its name, by which it is looked up again after loading.
 */
public abstract class GameTexResource implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	
	public boolean flipX;
	public boolean flipY;

	public abstract void loadTexture(GL10 gl);

	public abstract void release(GL10 gl);

	public abstract int getTexGLid();

	/**
	 * Drawable id of the image drawn now.
	 */
	public abstract int getTexRid();

	public abstract FloatBuffer getTextCoord();

	public abstract float getWidth();

	public abstract float getHeight();

	public abstract int getFramesCount();

	public abstract void setFrameNumber(int frameNumber);

}
