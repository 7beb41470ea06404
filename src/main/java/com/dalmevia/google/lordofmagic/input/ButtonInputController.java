/*
 * Handles taps on a list of ImgButtons in y-up screen coordinates. onDown finds the button under
 * the finger and marks it pressed if it is NORMAL, and onMove clears that mark once the finger
 * leaves it. onUp clears the mark and forgets the button. The button's action runs from onTouch,
 * which the base onUp calls only for a tap; the button is looked up again at the release point.
 */
package com.dalmevia.google.lordofmagic.input;

import android.view.MotionEvent;

import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ButtonInputController extends AbstractTouchController {
    
    public ArrayList<ImgButton> buttons = new ArrayList<ImgButton>();

    ImgButton touchBtn;

    public ButtonInputController() {
	super(false);
    }

    @Override
    public boolean checkBounds(MotionEvent ev) {

	float x = ev.getX();
	float y = Camera.viewHeight - ev.getY();
	ImgButton btn = getForCoordinates(x, y);
	if (btn != null) return true;

	return false;
    }

    @Override
    public void onUp(MotionEvent ev) {
	super.onUp(ev);

	// Only NORMAL buttons have their pressed flag changed here; other types keep their own state.
	if (touchBtn != null && touchBtn.btnType == ImgButton.BtnType.NORMAL){
	    touchBtn.isPressed = false;
	}
	touchBtn = null;
    }

    @Override
    public void onMove(MotionEvent event) {
	super.onMove(event);

	float x = event.getX();
	float y = Camera.viewHeight - event.getY();
	ImgButton btn = getForCoordinates(x,y);
	if (btn != touchBtn && touchBtn != null && touchBtn.btnType == ImgButton.BtnType.NORMAL){
	    touchBtn.isPressed = false;
	}

    }

    @Override
    public void onDown(MotionEvent e){
	super.onDown(e);
	float x = e.getX();
	float y = Camera.viewHeight - e.getY();
	touchBtn = getForCoordinates(x, y);
	if (touchBtn != null && touchBtn.btnType == ImgButton.BtnType.NORMAL){
	    touchBtn.isPressed = true;
	}
    }

    @Override
    public void onTouch(float x, float y) {
	super.onTouch(x, y);

	// The release point decides which action runs, not the button stored in onDown.
	ImgButton btn = getForCoordinates(x, y);

	if (btn != null && btn.action != null){
	    btn.action.onTouch();
	}
    }

    /**
     * Returns the first enabled, touchable button in list order whose rectangle holds the point,
     * so earlier buttons win where they overlap. It returns null when no button matches or the
     * list is null.
     */
    public ImgButton getForCoordinates(float x, float y){
	if (buttons != null){
	    Iterator<ImgButton> iterator = buttons.iterator();
	    while (iterator.hasNext()) {
		ImgButton btn = iterator.next();
		if (btn.isDisabled || !btn.canBeTouched) continue;
		if (MathUtils.isTouched(btn.x, btn.y, btn.w, btn.h, x, y)) return btn;
	    }
	}
	return null;
    }
}
