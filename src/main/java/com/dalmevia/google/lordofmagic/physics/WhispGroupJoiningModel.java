/*
 * A creep formed while a whisp group joins. It starts at 30% health and regenerates each tick.
 * When full, it restores the group, queues its own removal and fires a shot at a random target
 * house.
 */
package com.dalmevia.google.lordofmagic.physics;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.TargetHouseModel;
import com.dalmevia.google.lordofmagic.physics.model.TargetShootModel;
import com.dalmevia.google.lordofmagic.physics.model.WhispGroup;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.util.ArrayList;

public class WhispGroupJoiningModel extends CreepModel {
	public WhispGroup m;
	
	public WhispGroupJoiningModel(boolean isCloneConstructor, WhispGroup m) {
		super(Constants.ELEMENT_TYPE.WHISP_JOINING, isCloneConstructor);
		this.m = m;
		if(!isCloneConstructor){
	
			setResource(R.drawable.whisp_joining);
			height = (int)(height * 1.5f);
			width = (int)(width * 1.5f);
			
			if (GameLoader.currentLevel.isHuman()) {
				maxHp = 12 * 3; 
			} else if (GameLoader.currentLevel.isAsia()) {
				maxHp = 20 * 3; 
			} else if (GameLoader.currentLevel.isVolcano()) {
				maxHp = 32 * 3; 
			} else {
				// Levels that are neither human, asia nor volcano have no base health and fail
				// here.
				throw new RuntimeException("Unexpected logic");
			}
			
			// Integer division scales by whole groups of three whisps: on a human level 7 whisps
			// give 36 × 2 = 72 max health and 21.6 starting health, and fewer than 3 give 0.
			maxHp = maxHp * (m.whisps.size() / 3);
			hp = maxHp * 0.3f;
		}
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		
		// Adds 1/400 of max health per tick, so from 30% it fills in 280 ticks; at 0 max health it
		// is full on the first tick.
		hp += maxHp * 1.f /400f;
		if(hp >= maxHp){
			restoreGroup();
			
			EffectsProcessor.addBloomEffect(x, y, 2f, 2);
			//Get target
			ArrayList<TargetHouseModel> targets =  WorldModel.getInstance().targetHouses;
			// targetHouses must not be empty, since nextInt(0) throws.
			BaseModel target = targets.get(MathUtils.random.nextInt(targets.size()));
			
			TargetShootModel shoot = new TargetShootModel(false, R.drawable.whisp_shoot, R.drawable.whisp_expl, target, x, y);	
			shoot.height = (int)(shoot.height * 1.5f);
			shoot.width = (int)(shoot.width * 0.75f);
			PhysicProcessor.postPhysics.addShoot(shoot);
		}
	}

	@Override
 	protected void createComponents() {}

	@Override
 	protected WhispGroupJoiningModel createClone() {
		return new WhispGroupJoiningModel(true, null);
	}

	public void restoreGroup(){
		m.restoreAfterJoin();
		removeBuffs();
		PhysicProcessor.postPhysics.removeCreep(this);
	}
}
