/*
 * Singleton dispatcher for all touch input. On each onDown it picks one target: the dialog
 * controller when one is set, otherwise the first entry in controllers whose checkBounds accepts
 * the event. It forwards that down and every later move, up and other event to this target until
 * the next down. When nothing accepts, currentContrl is null and the whole gesture is dropped.
 */
package com.dalmevia.google.lordofmagic.input;

import android.view.MotionEvent;

import java.util.ArrayList;

public class InputController extends AbstractTouchController {

	public static InputController instance = new InputController();

	public AbstractTouchController dialogController;

	/**
	 * Earlier entries take priority where their bounds overlap.
	 */
	public ArrayList<AbstractTouchController> controllers = new ArrayList<AbstractTouchController>();

	public AbstractTouchController currentContrl;

	private InputController() {
		super(false);
		instance = this;
	}

	private void prepareEventController(MotionEvent ev){
		if(dialogController == null){
			int size = controllers.size();
			for (int i = 0; i < size; i++) {

				AbstractTouchController ctrl = controllers.get(i);

				if(ctrl.checkBounds(ev)) {
					currentContrl = ctrl;
					return;
				}
			}
			currentContrl = null;
			return;
		}
		// An open dialog's controller gets every gesture, whatever its position.
		currentContrl = dialogController;
	}

	@Override
	public boolean checkBounds(MotionEvent ev) {
		return true;	
	}

	@Override
	public void onMove(MotionEvent event) {
		if(currentContrl != null) currentContrl.onMove(event);
	}

	@Override
	public void onDown(MotionEvent e) {
		prepareEventController(e);
		if(currentContrl != null) currentContrl.onDown(e);		
	}

	@Override
	public void onUp(MotionEvent ev) {
		if(currentContrl != null) currentContrl.onUp(ev);
	}

	@Override
	public void onOtherAction(MotionEvent ev) {
		if(currentContrl != null) currentContrl.onOtherAction(ev);
	}


}
