/*
 * Image button that cycles its texture's frames, one frame per three draws while animationEnabled
 * is set.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import javax.microedition.khronos.opengles.GL10;

public class AnimatedImgButton extends ImgButton {
	
	int frameNumber;
	public boolean animationEnabled = true;

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		if (animationEnabled) {
			frameNumber++;
			// With 4 frames, counter 12 maps to frame 4, so it drops back to 0.
			if (frameNumber/3 >= res.getFramesCount()) frameNumber -= res.getFramesCount()*3;
			res.setFrameNumber(frameNumber/3);
		}
	}
	
}
