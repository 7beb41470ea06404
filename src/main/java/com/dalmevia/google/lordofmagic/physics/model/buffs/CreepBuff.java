/*
 * Base for effects attached to a creep. Each buff holds a sprite texture and a frame index that
 * update advances, counts down its lifetime, and offers draw hooks around the creep's own drawing.
 * Subclasses supply applyFirst to change the creep, restore to undo it and restoreLifetime to
 * reset the duration. t is the affected creep, which the subclasses dereference in those methods.
 */
package com.dalmevia.google.lordofmagic.physics.model.buffs;

import android.util.Log;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;

import javax.microedition.khronos.opengles.GL10;

public abstract class CreepBuff extends ClonableElement {
	/**
	 * Shared by all buffs: the frame advances once every this many update calls.
	 */
	public static int animSpeed = 3;

	/**
	 * Sentinel lifetime. update checks for it before decrementing, so such a buff never expires.
	 */
	public static final int LIFETIME_UNLIMITED = -666;
	public static final byte TYPE_SLOW = 1;
	public static final byte TYPE_BURN = 2;
	public static final byte TYPE_AURA = 3;
	public static final byte TYPE_LICH_POWER = 4;
	public byte buffType;

	protected GameTexResource resource;
	public int lifetime;

	private int counter;
	public int animIdx = 0;

	public CreepModel t;

	public CreepBuff(byte buffType, boolean isClone) {
		super(Constants.ELEMENT_TYPE.NONE, isClone);
		this.buffType = buffType;
	}

	/**
	 * If the texture is not found, the error is logged and the previous resource is kept.
	 */
	public void setResource(int rid) {
		GameTexResource res = GLTextures.getInstance().findTexResource(rid);
		if (res == null) {
			Log.e("", "can not find resource: " + rid, new RuntimeException("Unexpected logic"));
			return;
		}
		resource = res;
	}

	public final GameTexResource getDrawResource() {
		prepareDrawResource();
		return resource;
	}

	public void prepareDrawResource() {
		if (resource != null)
			resource.setFrameNumber(animIdx);
	}

	public boolean update() {
		boolean isAlive = true;

		if (resource != null) {
			counter++;
			// With animSpeed 3 and a 4-frame texture, animIdx becomes 1, 2, 3 and then wraps to 0
			// on calls 3, 6, 9 and 12.
			if (counter % animSpeed == 0)
				animIdx++;
			if (animIdx >= resource.getFramesCount()) {
				animIdx -= resource.getFramesCount();
			}
		}
		if (lifetime == LIFETIME_UNLIMITED)
			isAlive = true;
		else
			isAlive = lifetime-- > 0;
		return isAlive;
	}

	public abstract void applyFirst();

	public abstract void restoreLifetime();

	public abstract void restore();

	public void beforeCreepDraw(GL10 gl, BaseModel model) {
	}

	public void afterCreepDraw(GL10 gl, BaseModel model) {
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + buffType;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CreepBuff other = (CreepBuff) obj;
		if (buffType != other.buffType)
			return false;
		return true;
	}

	@Override
	protected void doCopy(ClonableElement ce) {
		super.doCopy(ce);
		CreepBuff clone = (CreepBuff) ce;
		clone.resource = resource;
		clone.buffType = buffType;
		clone.animIdx = animIdx;
	}

	/**
	 * Replaces resource with whatever GLTextures now holds under the same name.
	 */
	public void renewTexture() {
		if (resource != null)
			resource = GLTextures.getInstance().findTexResource(resource.name);
	}
}
