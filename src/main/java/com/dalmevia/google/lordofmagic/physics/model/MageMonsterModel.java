/*
 * Models a spellcasting creep that wanders with a RandomMovableComponent and attacks through a
 * SpellAttackingComponent. Its hit points are chosen from the current level's region. Each
 * animation frame is passed on to the spell attack component, and the end of an animation
 * deliberately does nothing.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.model.components.RandomMovableComponent;
import com.dalmevia.google.lordofmagic.physics.model.components.SpellAttackingComponent;

public class MageMonsterModel extends CreepModel {

	public MageMonsterModel(boolean isClone) {
		super(Constants.ELEMENT_TYPE.MAGE_MONSTER, isClone);
		
		// A level in none of these regions throws; clones run this block as well.
		if (GameLoader.currentLevel.isHuman()) {
			hp = Constants.H_MAGE_CREEP_HP;
			maxHp = Constants.H_MAGE_CREEP_HP;
		} else if (GameLoader.currentLevel.isAsia()) {
			hp = Constants.A_MAGE_CREEP_HP;
			maxHp = Constants.A_MAGE_CREEP_HP;
		} else if (GameLoader.currentLevel.isVolcano() || GameLoader.currentLevel.isCh()) {
			hp = Constants.V_MAGE_CREEP_HP;
			maxHp = Constants.V_MAGE_CREEP_HP;
		} else {
			throw new RuntimeException("Unexpected logic");
		}
	}
	
	@Override
	public void onAddedOnScreen(){
		super.onAddedOnScreen();
	}

	@Override
	protected ClonableElement createClone() {
		return new MageMonsterModel(true);
	}
	
	@Override
	public void updatePhysics() {
		super.updatePhysics();
	}

	@Override
	protected void createComponents() {
		components.add(new RandomMovableComponent(this));
		components.add(new SpellAttackingComponent());
		// Half the flying creep's speed; it is set after the component is added so
		// getMovableComponent finds it.
		getMovableComponent().speed = 0.0006f;
	}
	
	@Override
	public void onNextAnimFrame() {
		super.onNextAnimFrame();
		((SpellAttackingComponent)getAttackingComponent()).onNextAnimFrame(this);
	}
	
	/**
	 * Left empty and without a super call, so none of the base class's end-of-animation handling
	 * runs for this creep.
	 */
	@Override
	protected void onEndAnimation() {
		
	}

}
