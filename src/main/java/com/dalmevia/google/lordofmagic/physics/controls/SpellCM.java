/*
 * Abstract base for spell controllers, each a clonable element that subclasses advance through
 * updatePhysics.
 */
package com.dalmevia.google.lordofmagic.physics.controls;

import com.dalmevia.google.lordofmagic.physics.ClonableElement;

public abstract class SpellCM extends ClonableElement {

	public SpellCM(byte type, boolean isClone) {
		super(type, isClone);
	}

	public abstract void updatePhysics();
	
}
