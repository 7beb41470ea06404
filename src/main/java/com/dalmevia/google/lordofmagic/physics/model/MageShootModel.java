/*
 * Models a mage's projectile that flies along an arc handled by MageShootMovable3DComponent. After
 * type is set, init chooses a target point: for BORDER a random spot near the upper middle of the
 * view, for SHIELD the position of a creep that is picked, preferring creeps without a shield.
 * Each physics update copies the component's projection and size factor for drawing. When the
 * flight stops, a BORDER shot asks the post-physics stage to create a border, and a SHIELD shot
 * gives its creep shield power and removes itself.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.components.MageShootMovable3DComponent;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.utils.MathUtils;
import com.dalmevia.google.lordofmagic.utils.RandomIterate;

import java.util.ArrayList;

public class MageShootModel extends AnimatedModel implements RandomIterate.Callback {
	
	public float tx;
	public float ty;
	public float xProection;
	public float yProection;
	public float sizeMult;
	/**
	 * 1 - бомбардировка
	 * 2 - щит
	 */
	public int type;
	
	private ArrayList<CreepModel> creeps;
	public GameTexResource shootRes = GLTextures.getInstance().findTexResource(R.drawable.mage_shoot);
	
	public MageShootModel(boolean isClone) {
		super(Constants.ELEMENT_TYPE.MAGE_SHOOT, isClone);
		if (isClone) {
			return;
		}
		
		setResource("mage_shoot_shadow");
		components.add(new MageShootMovable3DComponent());
		// Fixed size that replaces whatever size the resource gave.
		width = 30;
		height = 30;
	}
	
	public void init() {
		// type must be set before init; any type other than these two keeps the earlier tx and ty.
		switch (type) {
			case Constants.MAGE_SHOOT_TYPE.BORDER: {
				// nextInt(9) - 4 spans -4 to 4, so tx lies in 0.3..0.7 and ty in 0.22..0.38; a
				// draw of 6 gives tx 0.6.
				this.tx = 0.5f + (MathUtils.random.nextInt(9) - 4) * 0.05f;
				this.ty = 0.3f + (MathUtils.random.nextInt(9) - 4) * 0.02f;
				break;
			}
			case Constants.MAGE_SHOOT_TYPE.SHIELD: {
				setUpShieldTargetCreep();
				break;
			}
		}
		((MageShootMovable3DComponent)getMovableComponent()).init(x, y, tx, ty);
	}
	
	private void setUpShieldTargetCreep() {
		this.creeps = WorldModel.getInstance().creeps;
		// When iterate returns -1, any creep is taken, even one that already has a shield; if that
		// fallback meets an empty creeps list, nextInt(0) throws IllegalArgumentException.
		int ind = RandomIterate.iterate(creeps, this);
		if (ind == -1) {
			ind = MathUtils.random.nextInt(creeps.size());
		}
		
		shieldTarget = creeps.get(ind);
		// The target point is the creep's position at this moment; it is not updated here if the
		// creep moves.
		this.tx = shieldTarget.x;
		this.ty = shieldTarget.y;
	}
	
	public CreepModel shieldTarget;
	@Override
	public boolean check(ArrayList<?> list, int i) {
		CreepModel creep = (CreepModel) list.get(i);
		// Accepts a creep only when its shieldHP is zero or below.
		return !(creep.shieldHP > 0);
	}

	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		MageShootModel clone = (MageShootModel) cloneElem;
		clone.shootRes = shootRes;
		clone.xProection = xProection;
		clone.yProection = yProection;
		clone.sizeMult = sizeMult;
		clone.type = type;
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		MageShootMovable3DComponent cmp = (MageShootMovable3DComponent) getMovableComponent();
		// Copies the flight state each update so drawing can read it from the shot.
		xProection = cmp.xProection;
		yProection = cmp.yProection;
		sizeMult = cmp.sizeMultipl;
		if (cmp.isStopped()) {
			switch (type) {
				case Constants.MAGE_SHOOT_TYPE.BORDER: PhysicProcessor.postPhysics.creatBorder(this); break;
				case Constants.MAGE_SHOOT_TYPE.SHIELD: {
					// The shield is set to full power, replacing any shield the creep still had,
					// and the reference is dropped before the shot is removed.
					shieldTarget.shieldHP = Constants.SHIELD_POWER;
					shieldTarget = null;
					PhysicProcessor.postPhysics.removeShoot(this);
					break;
				}
			}
			
		}
	}

	@Override
	protected ClonableElement createClone() {
		return new MageShootModel(true);
	}
}
