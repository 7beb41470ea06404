/*
 * Builds the fireball spell projectile on top of PreparedSpellModel. A non-clone gets its texture,
 * an explosion hit effect, a 1.5x size and a MovableComponent that moves it. Its damage comes from
 * SpellInfoCalculator and it deals the FIRE school.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.model.components.MovableComponent;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.ui.Camera;

public class FireBallModel extends PreparedSpellModel {
	
	/**
	 * The base class places the shot, then y is raised by a quarter of the height along the firing
	 * angle, turned from pixels into view units; with height 40 and angle 90 that adds 10 /
	 * viewHeight.
	 */
	public void setStartFireCoord(float newX, float newY, float angel) {
		super.setStartFireCoord(newX, newY, angel);
		
		double rad = Math.toRadians(angel);
		y += height / 4 * Math.sin(rad) / Camera.viewHeight;
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
	}

	public FireBallModel(boolean isClone) {
		this(Constants.ELEMENT_TYPE.FIREBALL_SPELL, isClone);
	}
	
	public FireBallModel(byte type, boolean isClone) {
		super(type, isClone);
		
		// A clone returns here, before the texture, the scaling and the movable component are set
		// up.
		if (isClone) {
			return;
		}
		
		setResource(R.drawable.fireball);
		hitEffect = GLTextures.getInstance().findTexResource(R.drawable.explosion);
		
		width *= 1.5;
		height *= 1.5;
		
		animSpeed = 3f;
		components.add(new MovableComponent());
	}
	
	@Override
	protected BaseModel createClone() {
		return new FireBallModel(true);
	}
	
	@Override
	public void clear() {
		super.clear();
	}
	
	@Override
	public float getDamage() {
		return SpellInfoCalculator.getFireballDmg();
	}

	@Override
	public int getDmgType() {
		return Constants.MAGIC_SCHOOLS.FIRE;
	}
	
}
