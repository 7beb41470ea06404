/*
 * Defines the basic creep. Its hp depends on the current level's region, it moves through an AI
 * movement component and attacks through an attacking component, and it looks for a target as soon
 * as it is added to the screen.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.model.components.AIMovableComponent;
import com.dalmevia.google.lordofmagic.physics.model.components.AttackingComponent;

public class SimpleMonsterModel extends CreepModel {

	public SimpleMonsterModel(boolean clone) {
		super(Constants.ELEMENT_TYPE.SIMPLE_MONSTER, clone);
		// This runs for clones too. Volcano and ch levels share one value, and any other level
		// throws.
		if (GameLoader.currentLevel.isHuman()) {
			hp = Constants.H_SIMPLE_CREEP_HP;
			maxHp = Constants.H_SIMPLE_CREEP_HP;
		} else if (GameLoader.currentLevel.isAsia()) {
			hp = Constants.A_SIMPLE_CREEP_HP;
			maxHp = Constants.A_SIMPLE_CREEP_HP;
		} else if (GameLoader.currentLevel.isVolcano()
				|| GameLoader.currentLevel.isCh()) {
			hp = Constants.V_SIMPLE_CREEP_HP;
			maxHp = Constants.V_SIMPLE_CREEP_HP;
		} else {
			throw new RuntimeException("Unexpected logic");
		}
	}

	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
	}

	@Override
	protected SimpleMonsterModel createClone() {
		return new SimpleMonsterModel(true);
	}

	@Override
	public void onAddedOnScreen() {
		super.onAddedOnScreen();
		// The target search runs right after the base class's on-screen setup.
		findNewTarget();
	}

	@Override
	protected void createComponents() {
		AIMovableComponent cmp = new AIMovableComponent(this);
		// Fixed movement speed for this creep type, set before the component is registered.
		cmp.speed = 0.0006f;
		components.add(cmp);
		components.add(new AttackingComponent());
	}
}
