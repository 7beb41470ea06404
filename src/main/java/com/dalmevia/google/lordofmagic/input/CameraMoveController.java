/*
 * Pans the camera with the finger. Each onMove passes the change since the previous event to
 * Camera.change, with y flipped to grow upwards, then keeps the point for the next step;
 * checkBounds accepts every event.
 */
package com.dalmevia.google.lordofmagic.input;

import android.view.MotionEvent;

import com.dalmevia.google.lordofmagic.ui.Camera;

public class CameraMoveController extends AbstractTouchController {

    private float prevX;
    private float prevY;

    public CameraMoveController() {
	super(false);
    }

    @Override
    public void onDown(MotionEvent e){
	super.onDown(e);
	prevX = e.getX();
	prevY = Camera.viewHeight - e.getY();
    }

    @Override
    public boolean checkBounds(MotionEvent ev) {
	return true;
    }
    
    @Override
    public void onMove(MotionEvent event) {
	
	float x = event.getX();
	float y = Camera.viewHeight - event.getY();

	// The sign follows the finger; e.g. moving from x 100 to x 110 passes +10.
	Camera.change(-(prevX - x), -(prevY - y));
	
	prevX = x;
	prevY = y;
    }
}
