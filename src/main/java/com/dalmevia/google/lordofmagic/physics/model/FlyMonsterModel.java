/*
 * Models a flying creep that picks a random target house and flies to it along a path computed by
 * AIProcessor. findNewTarget runs when the creep is added on screen; it asks for a path
 * asynchronously and sets the attack target right away. pathCalculated only stores the result, and
 * the next updatePhysics hands it to the path-moving component before the base update runs. Hit
 * points come from the current level's region, and the creep draws on top of other models.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.ai.AIPathCallback;
import com.dalmevia.google.lordofmagic.ai.AIProcessor;
import com.dalmevia.google.lordofmagic.ai.SimpleSquare;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.physics.model.components.AttackingComponent;
import com.dalmevia.google.lordofmagic.physics.model.components.EvadingPathMovableComponent;
import com.dalmevia.google.lordofmagic.physics.model.components.PathMovableComponent;
import com.dalmevia.google.lordofmagic.physics.realsize.SizeConfig;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.util.List;

public class FlyMonsterModel extends CreepModel implements AIPathCallback {

	public FlyMonsterModel(boolean isClone) {
		super(Constants.ELEMENT_TYPE.FLY_MONSTER, isClone);
		// Clones skip the flag here; clear sets it again, so a cleared creep keeps drawing on top.
		if (!isClone) {
			setProperty(Constants.PROPERTIES.DRAW_ON_TOP);
		}

		// A level that is none of these regions throws, so every level must report one of them;
		// clones also run this block.
		if (GameLoader.currentLevel.isHuman()) {
			hp = Constants.H_FLY_CREEP_HP;
			maxHp = Constants.H_FLY_CREEP_HP;
		} else if (GameLoader.currentLevel.isAsia()) {
			hp = Constants.A_FLY_CREEP_HP;
			maxHp = Constants.A_FLY_CREEP_HP;
		} else if (GameLoader.currentLevel.isVolcano() || GameLoader.currentLevel.isCh()) {
			hp = Constants.V_FLY_CREEP_HP;
			maxHp = Constants.V_FLY_CREEP_HP;
		} else {
			throw new RuntimeException("Unexpected logic");
		}
	}
	
	@Override
	protected void createComponents() {
		components.add(new AttackingComponent());
		// Twice the speed of the mage creep's random-moving component.
		EvadingPathMovableComponent cmp = new EvadingPathMovableComponent(this);
		cmp.speed = 0.0012f;
		components.add(cmp);
	}
	
	@Override
	public void updatePhysics() {
		// Installs a path delivered by pathCalculated once, then clears the flag and reference so
		// the same path is not set again on later updates.
		if (setNewPath) {
			((PathMovableComponent)getMovableComponent()).setNewPath(newPath);
			setNewPath = false;
			newPath = null;
		}
		super.updatePhysics();
	}
	
	@Override
	protected FlyMonsterModel createClone() {
		return new FlyMonsterModel(true);
	}
	
	public void findNewTarget() {
		List<TargetHouseModel> list = WorldModel.getInstance().targetHouses;
		// With no target houses nothing happens: no path is requested and the attack target is
		// left unchanged.
		if(list.size() > 0) {
			int idx = MathUtils.random.nextInt(list.size());
			TargetHouseModel targetHouse = list.get(idx);
			float[] targetHouseCoord = targetHouse.getCalculatedRS();
			// The house coordinates are read into the call before the array goes back to
			// SizeConfig, so recycling it afterwards does not affect the request.
			AIProcessor.instance.calculatePathAsync(this, x, y, targetHouseCoord[0], targetHouseCoord[1], true, false, true);
			SizeConfig.recycle(targetHouseCoord);
			// The target is set now, before the path arrives, so the attacking component knows the
			// house while the creep is still waiting to move.
			getAttackingComponent().target = targetHouse;
		}
	}

	private List<SimpleSquare> newPath;
	private boolean setNewPath = false;

	@Override
	public void pathCalculated(List<SimpleSquare> path) {
		newPath = path;
		setNewPath = true;
	}

	@Override
	public void onAddedOnScreen(){
		super.onAddedOnScreen();
		findNewTarget();
	}
	
	@Override
	public void clear() {
		super.clear();
		setProperty(Constants.PROPERTIES.DRAW_ON_TOP);
	}

}
