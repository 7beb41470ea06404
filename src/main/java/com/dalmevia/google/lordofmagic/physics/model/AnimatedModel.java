/*
 * Advances a model's animation frame on each physics tick, after its components have updated.
 * animPlayType selects looping playback, play once and hold the last frame, or -1 for no automatic
 * stepping. Subclasses react to each frame change through onNextAnimFrame and to the end of a run
 * through onEndAnimation.
 */
package com.dalmevia.google.lordofmagic.physics.model;

public abstract class AnimatedModel extends BaseModel {

	public static final int ANIM_TYPE_DINAMIC = 1;
	public static final int ANIM_TYPE_LAST_FRAME = 2;
	
	public int animPlayType = ANIM_TYPE_DINAMIC;
	
	public float animSpeed = 4;	
	
	protected float counter = 0;
	
	public AnimatedModel(byte type, boolean isClone) {
		super(type, isClone);
	}
	
	/**
	 * Steps one frame forward unless already on the last frame, and returns whether it moved; it
	 * never wraps.
	 */
	public boolean showNextState(){
		if(animIndex < resource.getFramesCount() - 1){
			animIndex ++;
			return true;
		}else{
			return false;
		}
	}

	boolean wasLastFrame = false;
	
	@Override
	public void updatePhysics() {
		super.updatePhysics();
		
		switch(animPlayType){
			case -1:break;
			case ANIM_TYPE_DINAMIC:
				// With animSpeed 4, counter reaches 5 on tick five, the frame advances and counter
				// drops to 1, so later frames come every four ticks.
				counter += 1;				
				if(counter > animSpeed){
					animIndex ++;
					onNextAnimFrame();
					counter -= animSpeed;
				}
				// Wraps back toward frame zero and reports the end of one loop.
				if(animIndex >= resource.getFramesCount()){
					animIndex -= resource.getFramesCount();
					onEndAnimation();
				}
			break;
				
			case ANIM_TYPE_LAST_FRAME:
				counter ++;
				if(counter > animSpeed){
					counter -= animSpeed;
					if(animIndex < resource.getFramesCount() - 1){
						animIndex ++;
						onNextAnimFrame();
					}else{
						// wasLastFrame stops onEndAnimation from firing on every tick while the
						// last frame is held. clear() resets it.
						if(!wasLastFrame){
							onEndAnimation();
							wasLastFrame = true;
						}
					}
				}
				break;
			
		}
	}
	
	protected void onEndAnimation() {
		
	}
	
	@Override
	public void clear() {
		super.clear();
		counter = 0;
		wasLastFrame = false;
	}
	
	public void onNextAnimFrame(){
	
	}
	
}
