package com.dalmevia.google.lordofmagic.res;

import com.dalmevia.google.lordofmagic.Constants;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * A monster's animations keyed by Constants.ANIM_TYPE. setAnimType picks the one drawn; the
 * getters and setFrameNumber go to it. One object may sit under several keys (a mage's attacks).
 */
public class MonsterAnimationResource extends GameTexResource {

	private static final long serialVersionUID = 1L;

	public Map<Integer, GameTexResource> animations = new HashMap<Integer, GameTexResource>();

	private GameTexResource currentAnim;

	public void setAnimType(Integer animType) {
		currentAnim = animations.get(animType);
	}

	/**
	 * The current animation, with the flips models set on this resource passed on. A lich has no
	 * direction (animType -1) until its first attack: it shows its front attack.
	 */
	private GameTexResource current() {
		if (currentAnim == null) {
			currentAnim = animations.get(Constants.ANIM_TYPE.ATTACK_FRONT);
		}
		currentAnim.flipX = flipX;
		currentAnim.flipY = flipY;
		return currentAnim;
	}

	@Override
	public void loadTexture(GL10 gl) {
		for (GameTexResource res : new HashSet<GameTexResource>(animations.values()))
			res.loadTexture(gl);
	}

	@Override
	public void release(GL10 gl) {
		for (GameTexResource res : new HashSet<GameTexResource>(animations.values()))
			res.release(gl);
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
		return current().getFramesCount();
	}

	@Override
	public void setFrameNumber(int frameNumber) {
		current().setFrameNumber(frameNumber);
	}

}
