/*
 * Adds a vertical scroll area for the help topics dialog to normal button handling. checkBounds
 * accepts events on a button or inside the ax, ay, aw, ah rectangle. Once the finger has moved
 * past the touch slop, each move scrolls the dialog by its y change, and onUp resets this state.
 */
package com.dalmevia.google.lordofmagic.input;

import android.view.MotionEvent;

import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.dialog.HelpTopicsDialog;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

public class HelpDialogBtnIC extends ButtonInputController {

    public float ax,ay,aw,ah;
    public HelpTopicsDialog dialog;

    public HelpDialogBtnIC(HelpTopicsDialog d, float x, float y, float w, float h) {
	super();
	dialog = d;
	
	ax = x; ay = y; aw = w; ah=h;
    }
    @Override
    public boolean checkBounds(MotionEvent ev) {	
	boolean res = super.checkBounds(ev);
	float x = ev.getX();
	float y = Camera.viewHeight - ev.getY();
	
	if(!res){
	    res = MathUtils.isTouched(ax, ay, aw, ah, x, y);
	}
	
	return res;
    }


    /**
     * -1 means no earlier point, so the first scroll uses the whole offset from the down point;
     * e.g. start y 300 and a first move past the slop at 320 scroll by 20.
     */
    float prevY = -1;
    boolean isInMove = false;

    @Override
    public void onUp(MotionEvent ev) {
	super.onUp(ev);
	prevY = -1;
	isInMove = false;
    }

    @Override
    public void onMove(MotionEvent event) {
	super.onMove(event);

	float x = event.getX();
	float y = Camera.viewHeight - event.getY();

	int deltaX = (int) (startX - x);
	int deltaY = (int) (startY - y);
	int distance = (deltaX * deltaX) + (deltaY * deltaY);

	// isInMove keeps scrolling once the slop is passed, even if the finger returns near the start.
	if(isInMove || distance > mTouchSlopSquare){
	    float scroll;
	    if(prevY == -1){
		scroll = -deltaY;
	    }else{
		scroll = -(prevY - y);
	    }

	    dialog.scroll(scroll);
	    prevY = y;
	    isInMove = true;
	}
    }
}
