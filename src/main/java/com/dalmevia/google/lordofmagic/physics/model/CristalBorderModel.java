/*
 * An ice border that grows frame by frame after it appears, then loses frames as it takes damage
 * until it is removed.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;

public class CristalBorderModel extends SimpleGameElement {

	boolean growedUp = false;
	boolean switchedAnimation = false;
	
	public float stateHp = Constants.CRISTAL_BORDER_STATE_HP;
	
	public CristalBorderModel(boolean isClone) {
		super(isClone, "ice_border");
		type = Constants.ELEMENT_TYPE.CRISTAL_BORDER;
		animPlayType = -1;
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		if(!growedUp){
			// The test runs before the increment: showNextState runs at counter 0, 4, through 36,
			// and when counter goes from 40 to 41, 41/4 gives 10 and growth ends.
			if(counter++ % 4 == 0){
				if((int)(counter/4) == 10){
					isActive = true;
					growedUp = true;
					stateHp = Constants.CRISTAL_BORDER_STATE_HP;
				}else{
					showNextState();
				}
			}
		}
	}
	
	@Override
	public void onDamage(float dmg, int dmgType, BaseModel dealer) {
		stateHp -= dmg;
		// Each full CRISTAL_BORDER_STATE_HP of damage costs one frame; once the frame is the
		// second-to-last or later, the border is removed and deactivated instead.
		while(stateHp < 0 && isActive){
			if(growedUp){
				if(stateHp<=0){
					stateHp+=Constants.CRISTAL_BORDER_STATE_HP;
					if(animIndex < resource.getFramesCount() - 2){
						showNextState();
					}else{
						PhysicProcessor.postPhysics.removeBuilding(this);
						isActive = false;
					}
				}
			}
		}
		
	}
	 
	
	@Override
	protected CristalBorderModel createClone() {
		return new CristalBorderModel(true);
	}

}
