/*
 * Gives a whisp random wandering movement, but while the whisp's state is MOVING_TO_JOIN it
 * instead heads straight for a point stored through setTargetPoint.
 */
package com.dalmevia.google.lordofmagic.physics.model.components;

import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.WhispModel;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

public class WhispMovableComponent extends RandomMovableComponent {
	public float tx;
	public float ty;
	public WhispMovableComponent(BaseModel parent) {
		super(parent);
	}
	@Override
	public void updatePhysics(BaseModel parent) {
		if(((WhispModel)parent).whispState == WhispModel.WhispState.MOVING_TO_JOIN) {
			//move to stored coordinates
			float px = parent.x * Camera.viewWidth;
			float py = parent.y * Camera.viewHeight;
			float ftx = tx * Camera.viewWidth;
			float fty = ty * Camera.viewHeight;
			if(!MathUtils.isInRangeCircle(px,py, 1f, ftx, fty)) {
				angle = MathUtils.calculateAngle(px,py,ftx,fty);
				doBaseMove(parent);
			}
		}  else {
			super.updatePhysics(parent);
		}
	}
	public void setTargetPoint(float tx, float ty) {
		this.tx = tx;
		this.ty = ty;
		
	}

}
