/*
 * Turns swipes that start near the bottom of the screen into spells, using a VelocityTracker.
 * While the finger moves more than 20 px at an angle between 20 and 160, onMove fires the second
 * spell once, then updates it with a strength and angle, and onUp ends it. A release past the
 * touch slop reaches onDrag. If no second spell fired, onDrag fires the first spell or an orb with
 * a speed taken from the fling velocity, or switches spell left or right on a sideways fling.
 */
package com.dalmevia.google.lordofmagic.input;

import android.view.MotionEvent;

import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.particle.MagicField;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

public class MagicFieldIC extends AbstractTouchController {

	public MagicFieldIC() {
		super(true);
	}

	@Override
	public boolean checkBounds(MotionEvent ev) {
		// Fraction of the view height measured from the bottom; e.g. getY 900 on a 1000 px view
		// gives 0.1, which is inside the lowest fifth, so the event is accepted.
		float y = 1.0f - ev.getY() / Camera.viewHeight;

		if (y < 0.2) {
			return true;
		}

		return false;
	}

	boolean wasSecondSpellFired = false;
	@Override
	public void onDrag(float x, float y){
		super.onDrag(x, y);

		if(wasSecondSpellFired)  return;
		// Angle from the start to the release point, both in y-up coordinates.
		float angel = MathUtils.calculateAngle(startX, startY, x, y);

		if(angel > 20 && angel < 160 && startY < Camera.viewHeight * 0.25){ //first spell

			// Moves the start point along the start-to-release line to height MagicField.fy, so
			// the spell launches from there and not from the finger.
			updatePosition(x, y, angel);

			mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);

			final float yVelocity = mVelocityTracker.getYVelocity();
			final float xVelocity = mVelocityTracker.getXVelocity();

			// Squared velocity, scaled per axis by view size; e.g. 1000 px/s across a 1000 px wide
			// view gives 1 before the division by 3600.
			float val = (xVelocity * xVelocity) / (Camera.viewWidth * Camera.viewWidth) +
					(yVelocity * yVelocity) / (Camera.viewHeight * Camera.viewHeight);

			val /= 3600.0f;

			val = (float)Math.sqrt(SpellInfoCalculator.modifyFirstSpellSpeed(val));

			// Fires only on a fling faster than the system minimum; a slow release after a drag
			// does nothing.
			if ((Math.abs(yVelocity) > mMinimumFlingVelocity) || (Math.abs(xVelocity) > mMinimumFlingVelocity)){
				if(isOrbShoot()){
					// A start point outside the field's side limits fires an orb instead of the
					// first spell.
					WorldModel.getInstance().orbFieldCM.doFireOrb(startX, startY, angel, val);
				}else{
					WorldModel.getInstance().spellControllerModel.doFireFirstSpell(startX, startY, angel, val);
				}
			}		   
		}else if((angel > 340 || angel < 20 || (angel > 160 && angel < 300)) && (startY < Camera.viewHeight * 0.25)){ //spell switch
			mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
			final float xVelocity = mVelocityTracker.getXVelocity();
			mVelocityTracker.recycle();

			if ((Math.abs(xVelocity) > mMinimumFlingVelocity)){
				if(startX < x){
					WorldModel.getInstance().spellControllerModel.nextRight();
				}else{
					WorldModel.getInstance().spellControllerModel.nextLeft();
				}
			}
		}
	}

	@Override
	public void onMove(MotionEvent event){
		super.onMove(event);

		float x = event.getX();
		float y = Camera.viewHeight - event.getY();	

		float angle = MathUtils.calculateAngle(x, y, startX, startY);
		float dst = (float) Math.hypot(x - startX, y - startY);

		if(angle > 20 && angle < 160 && startY < 0.2f * Camera.viewHeight && dst > 20){
			// Strength grows with vertical distance: the distance is squared and raised to 5/12,
			// which is distance to the power 5/6; e.g. 64 px gives 32.
			float val = (y - startY) * (y - startY);
			val = (float) Math.pow(val, 5.0f / 12.0);

			if(!wasSecondSpellFired){
				// Stays false while the model refuses, so later moves try again; once true, every
				// move updates the effect.
				wasSecondSpellFired = WorldModel.getInstance().spellControllerModel.doFireSecondSpell(x,y);
			}

			if(wasSecondSpellFired){
				WorldModel.getInstance().spellControllerModel.updateSecondEffectInitData(val,angle);
			}
		}
	}

	@Override	
	public void onUp(MotionEvent ev){
		super.onUp(ev);

		if(wasSecondSpellFired){
			WorldModel.getInstance().spellControllerModel.endSecondEffect();
		}
		// Reset only after super.onUp has run onDrag, so a gesture that fired the second spell
		// never also fires the first.
		wasSecondSpellFired = false;
	}


	private void updatePosition(float endX, float endY, float angle){
		//calculate new coordinates
		float y = MagicField.fy;
		// Slope and intercept of the line through start and release, solved for x at the field
		// height y.
		float tga = (endY - startY) / (endX - startX);
		float c = startY - tga * startX;
		float x = (y - c) / tga; 

		startX = x;
		startY = y;
	}

	private boolean isOrbShoot(){
		return (startX < MagicField.endxl || startX > MagicField.endxr);
	}
}
