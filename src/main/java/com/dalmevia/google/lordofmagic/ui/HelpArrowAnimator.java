/*
 * Animates the help pointer by stepping its texture frame forward and back, then draws it scaled
 * by GameConfig.msm / 1.5.
 */
package com.dalmevia.google.lordofmagic.ui;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;

import javax.microedition.khronos.opengles.GL10;

public class HelpArrowAnimator {
	public float x;
	public float y;
	public GameTexResource res = GLTextures.getInstance().findTexResource(R.drawable.help_pointer);
	
	private int frameNumber;
	private int inc = 1;

	public HelpArrowAnimator() {
	}

	/**
	 * Each frame shows for three calls. At either end the direction flips and the counter steps
	 * back two. With 4 frames, the counter reaches 12 (12/3 = 4), flips and becomes 10; at -1 it
	 * becomes 1.
	 */
	public void next() {
		frameNumber += inc;
		if (frameNumber / 3 >= res.getFramesCount() || frameNumber < 0) {
			inc *= -1;
			frameNumber += inc*2;
		}
		res.setFrameNumber((byte)(frameNumber / 3));
	}

	public void draw(GL10 gl) {
		float w = res.getWidth() * GameConfig.msm / 1.5f;
		float h = res.getHeight() * GameConfig.msm / 1.5f;
		GLDrawUtils.drawGameElement(gl, x, y, 0, w, h , 0, res);
	}
}
