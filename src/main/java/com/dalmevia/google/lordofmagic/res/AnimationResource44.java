/*
 * Treats one texture as an atlas of 16 frames in 4 columns and 4 rows. It reports the current
 * frame's size and its texture-coordinate or crop rectangle.
 */
package com.dalmevia.google.lordofmagic.res;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class AnimationResource44 extends ImageTexResource {

	private int dh;
	private int dw;

	public int frameNum = 0;

	public AnimationResource44(int rid, String name, GLTextureConfig texConfig) {
		super(rid, name, texConfig);
	}

	@Override
	public int getFramesCount() {
		return 16;
	}

	@Override
	public void setFrameNumber(int animIndex) {
		this.frameNum = animIndex;	
	}

	@Override
	public FloatBuffer getTextCoord() {
		// Only unflipped and X-flipped frames have coordinate tables; any Y flip throws.
		if (!flipX && !flipY)
			return GLDrawConstants.atlasCoord44.get(frameNum);	
		else if (flipX && flipY)
			throw new RuntimeException(Constants.ERROR_UNEXP_LOGIC);
		else if (flipX) {
			return GLDrawConstants.atlasCoordFlipX44.get(frameNum);
		} else if (flipY) {
			throw new RuntimeException(Constants.ERROR_UNEXP_LOGIC);
		} else {
			throw new RuntimeException(Constants.ERROR_UNEXP_LOGIC);
		} 
	}

	@Override
	public void loadTexture(GL10 gl) {
		super.loadTexture(gl);
		// The frame size exists only after loadTexture; before that, width and height read 0.
		dw = w/4;
		dh = h/4;		
	}
	
	@Override
	public float[] getDT_OES_SizeParams() {
		// Frame 13 is column 1, row 3, which gives the rectangle (dw, 3dh, 2dw, 4dh) in the
		// inherited array. Each call overwrites that array.
		int wm = frameNum%4;
		int hm = frameNum/4;
		dtOESsizeConf[0] = dw*wm;
		dtOESsizeConf[1] = dh*hm;
		dtOESsizeConf[2] = dtOESsizeConf[0] + dw;
		dtOESsizeConf[3] = dtOESsizeConf[1] + dh;
		return dtOESsizeConf;
	}

	@Override
	public float getWidth() {
		return dw;
	}

	
	@Override
	public float getHeight() {
		return dh;
	}

}
