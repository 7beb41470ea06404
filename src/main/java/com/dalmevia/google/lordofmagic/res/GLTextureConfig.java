/*
 * Holds the filter and wrap settings for a 2D texture and applies them to whichever texture is
 * bound when execConfig runs.
 */
package com.dalmevia.google.lordofmagic.res;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class GLTextureConfig implements Cloneable {
	
	public float minFilter;
	public float magFilter;
	public float texWrapS;
	public float texWrapT;
	public boolean texCropOES;
	/**
	 * texture is compressed
	 */
	public boolean isCompressed = true;
	
	/**
	 * New configs start compressed and without crop.
	 */
	public GLTextureConfig(float minFilter, float magFilter, float texWrapS,
			float texWrapT) {
		super();
		this.minFilter = minFilter;
		this.magFilter = magFilter;
		this.texWrapS = texWrapS;
		this.texWrapT = texWrapT;
	}

	public void execConfig(GL10 gl) {
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER,minFilter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER,magFilter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S,texWrapS);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T,texWrapT);
		// Crop needs a GL11 context, as the cast requires, and always sets the rectangle
		// 0,0,128,128.
		if (texCropOES) {
			GL11 glOES = (GL11) gl;
			final int[] cropRect = new int[]{0, 0, 128, 128};
			glOES.glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropRect, 0);
		}
	}

	@Override
	protected GLTextureConfig clone() {
		GLTextureConfig c = new GLTextureConfig(minFilter, magFilter, texWrapS, texWrapT);
		c.texCropOES = texCropOES;
		c.isCompressed = isCompressed;
		return c;
	}

}
