package com.dalmevia.google.lordofmagic.physics;

import java.io.Serializable;

/**
 * Basic class for all elements which can be stored to disk
 * 
 * 
 */
public abstract class ClonableElement implements Serializable {
	/** Type of element */
	public byte type;
	/**
	 * Clone of current element for resurrection from disk. For efficiency reason we save this same clone always
	 */
	protected ClonableElement mClone;

	/**
	 * When isCloneConstructor is false the element builds its one reusable clone. Clone
	 * constructors pass true, or createClone would recurse without end.
	 */
	public ClonableElement(byte type, boolean isCloneConstructor) {
		this.type = type;
		if (!isCloneConstructor) {
			mClone = createClone();
		}
	}

	/**
	 * Create clone of current element
	 * 
	 */
	protected abstract ClonableElement createClone();

	protected void doCopy(ClonableElement clone) {
	}

	@Override
	public ClonableElement clone() {
		// Every call refreshes and returns the same mClone object, so a caller must not keep it
		// across calls.
		doCopy(mClone);
		return mClone;
	}
}
