package com.dalmevia.google.lordofmagic.res;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * A building's states as frames: images.get(0) is the whole building, then its damage states
 * "<key>_d1", "<key>_d2"... The frame number picks the image drawn.
 */
public class LinkedImageTextResource extends GameTexResource {

	private static final long serialVersionUID = 1L;

	public List<ImageTexResource> images = new ArrayList<ImageTexResource>();

	private int frameNum = 0;

	public LinkedImageTextResource(String key) {
		this.name = key;
	}

	/**
	 * The image of the current frame, with this resource's flips passed on.
	 */
	private ImageTexResource current() {
		ImageTexResource img = images.get(frameNum);
		img.flipX = flipX;
		img.flipY = flipY;
		return img;
	}

	@Override
	public void loadTexture(GL10 gl) {
		for (ImageTexResource img : images)
			img.loadTexture(gl);
	}

	@Override
	public void release(GL10 gl) {
		for (ImageTexResource img : images)
			img.release(gl);
	}

	@Override
	public int getTexGLid() {
		return current().getTexGLid();
	}

	@Override
	public int getTexRid() {
		return current().getTexRid();
	}

	@Override
	public FloatBuffer getTextCoord() {
		return current().getTextCoord();
	}

	@Override
	public float getWidth() {
		return current().getWidth();
	}

	@Override
	public float getHeight() {
		return current().getHeight();
	}

	@Override
	public int getFramesCount() {
		return images.size();
	}

	@Override
	public void setFrameNumber(int frameNumber) {
		this.frameNum = frameNumber;
	}

}
