/*
 * A heavy creep that follows a computed path and attacks objects held on the squares along it.
 * findNewTarget either picks the next live holder on the current path or asks AIProcessor for a
 * path to a random target house. pathCalculated only stores the result; the next updatePhysics
 * installs it, resets the index and looks for a target again.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.ai.AIPathCallback;
import com.dalmevia.google.lordofmagic.ai.AIProcessor;
import com.dalmevia.google.lordofmagic.ai.SimpleSquare;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.physics.model.components.AttackingComponent;
import com.dalmevia.google.lordofmagic.physics.model.components.PathMovableComponent;
import com.dalmevia.google.lordofmagic.physics.realsize.SizeConfig;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.util.List;

public class DestroyerMonsterModel extends CreepModel implements AIPathCallback {

	public int idx = 0;
	public List<SimpleSquare> targets;
	public List<SimpleSquare> newPath;
	
	public boolean setNewPath = false;
	
	public DestroyerMonsterModel(boolean isClone) {
		super(Constants.ELEMENT_TYPE.DESTROYER_MONSTER, isClone);
		// Health comes from the current level's region, and any other region throws.
		if(GameLoader.currentLevel.isHuman()){
			hp = Constants.H_HEAVY_CREEP_HP;
			maxHp = Constants.H_HEAVY_CREEP_HP;
		}else if(GameLoader.currentLevel.isAsia()){
			hp = Constants.A_HEAVY_CREEP_HP;
			maxHp = Constants.A_HEAVY_CREEP_HP;
		}else if(GameLoader.currentLevel.isVolcano() ||
				 GameLoader.currentLevel.isCh()){
			hp = Constants.V_HEAVY_CREEP_HP;
			maxHp = Constants.V_HEAVY_CREEP_HP;
		}else{
			throw new RuntimeException("Unexpected logic");
		}
	}
	
	@Override
	protected DestroyerMonsterModel createClone() {
		return new DestroyerMonsterModel(true);
	}

	@Override
	public void onDealingDamage(BaseModel target) {
		super.onDealingDamage(target);
	}
	
	@Override
	public void updatePhysics() {
		// The stored path is swapped in at the start of a tick, before components and animations
		// run.
		if(setNewPath){
			setNewPath = false;
			targets = newPath;
			newPath = null;
			idx = 0;
			
			PathMovableComponent c = (PathMovableComponent) getMovableComponent();
			c.setNewPath(targets);
			
			findNewTarget();			
		}
		
		super.updatePhysics();		
		
	}
	
	@Override
	public void findNewTarget() {
		if(targets != null){
			int size = targets.size();
			// idx persists between calls, so the scan resumes where the last target was found
			// instead of rechecking earlier squares.
			for(;idx < size; idx++){
				SimpleSquare s = targets.get(idx);
				if(s.holderObject != null && !s.holderObject.isDestroyed){
					getAttackingComponent().target = s.holderObject;
					return;
				}
			}
		}
		
		List<TargetHouseModel> list = WorldModel.getInstance().targetHouses;
		if(list.size()>0){
			
			int i = MathUtils.random.nextInt(list.size());
			TargetHouseModel m = list.get(i);
			
			float[] t = m.getCalculatedRS(); 
			
			// The path arrives later through pathCalculated; the coordinate array is handed back
			// to SizeConfig right after use.
			AIProcessor.instance.calculatePathAsync(this, x, y, t[0], t[1], false, true, true);
			SizeConfig.recycle(t);
		}
	}

	@Override
	public void pathCalculated(List<SimpleSquare> path) {
		newPath = path;		
		setNewPath = true;
	}	
	
	@Override
	public void onAddedOnScreen() {
		super.onAddedOnScreen();
		findNewTarget();
	}	
	
	@Override
	protected void createComponents() {
		components.add(new AttackingComponent());
		PathMovableComponent cmp = new PathMovableComponent(this);
		cmp.speed = 0.0006f;
		components.add(cmp);
		
		// Runs from the CreepModel constructor, so the 1.5 scale applies to the default size set
		// in BaseModel.
		width *= 1.5f;
		height *= 1.5f;
		hp *= 2;
		maxHp *= 2;
	}	
}
