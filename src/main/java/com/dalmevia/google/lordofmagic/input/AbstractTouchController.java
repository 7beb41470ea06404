/*
 * Base for touch handlers: onDown records the start point with y flipped to grow upwards and, if
 * enabled, starts a VelocityTracker, onMove feeds that tracker, and onUp sends the release to
 * onTouch or onDrag. A release counts as a tap when its squared distance from the start is within
 * the squared system touch slop. Subclasses use checkBounds to say whether they want an event and
 * override the hooks they need. onDown must come before onMove or onUp, because the start point
 * and tracker are set only there.
 */
package com.dalmevia.google.lordofmagic.input;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.ui.Camera;

public abstract class AbstractTouchController {

	public boolean isInDrag = false;

	public boolean isVelocityTrackerEnabled;

	/**
	 * Squared so onUp can compare it with a squared distance without a square root; e.g. a slop of
	 * 8 px gives 64.
	 */
	public int mTouchSlopSquare;
	public int mMinimumFlingVelocity;
	public int mMaximumFlingVelocity;

	public long touchDownTime;

	protected VelocityTracker mVelocityTracker;

	public float startX, startY;

	public abstract boolean checkBounds(MotionEvent ev);

	public AbstractTouchController(boolean isVelocityEnabled){
		
		// OpenGLActivity.instance must already be set when any controller is built.
		ViewConfiguration configuration = ViewConfiguration.get(OpenGLActivity.instance);
		
		int touchSlop = configuration.getScaledTouchSlop();
		mTouchSlopSquare = touchSlop * touchSlop;
		mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();					
		mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		
		isVelocityTrackerEnabled = isVelocityEnabled;
	}

	public void onOtherAction(MotionEvent ev){

	}

	public void onUp(MotionEvent ev){
		isInDrag = false;
		if(isVelocityTrackerEnabled) mVelocityTracker.addMovement(ev);

		float x = ev.getX();
		float y = Camera.viewHeight - ev.getY();

		// Both offsets are cut to int before squaring; a move of 5.9 px on x and 3 px on y gives
		// 25 + 9 = 34, which is a tap when the squared slop is 64.
		int deltaX = (int) (startX - x);
		int deltaY = (int) (startY - y);
		int distance = (deltaX * deltaX) + (deltaY * deltaY);

		if (distance <= mTouchSlopSquare) { //touch
			onTouch(x, y);
		}else{ //drag or drop
			onDrag(x,y);
		}
	}

	public void onDrag(float x, float y){
	}

	public void onTouch(float x, float y) {
	}

	public void onMove(MotionEvent event){
		// Add a user's movement to the tracker.
		if(isVelocityTrackerEnabled) mVelocityTracker.addMovement(event);
	}

	public void onDown(MotionEvent e){

		startX = e.getX();
		startY = Camera.viewHeight - e.getY();

		touchDownTime = System.currentTimeMillis();

		isInDrag = true;

		if(isVelocityTrackerEnabled) {
			mVelocityTracker = VelocityTracker.obtain();
			mVelocityTracker.addMovement(e);
		}
	}

}
