/*
 * Moves a model along paths to random destinations, asking the AI processor for a new path
 * whenever the current one is used up. requestPath picks a target in 0..1 screen units and starts
 * an asynchronous calculation. pathCalculated only stores the result and raises a flag, and the
 * next updatePhysics installs it before the inherited path-following step runs. The waitingForPath
 * flag keeps at most one request outstanding per component.
 */
package com.dalmevia.google.lordofmagic.physics.model.components;

import com.dalmevia.google.lordofmagic.ai.AIPathCallback;
import com.dalmevia.google.lordofmagic.ai.AIProcessor;
import com.dalmevia.google.lordofmagic.ai.SimpleSquare;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.util.List;

public class RandomMovableComponent extends PathMovableComponent implements AIPathCallback {
	List<SimpleSquare> newPath;
	boolean waitingForPath = false;
	boolean setNewPath = false;	
	public RandomPathMode mode = RandomPathMode.FULL_X_HIGH_Y;
	public RandomMovableComponent(BaseModel parent) {
		super(parent);
	}	
	@Override
	public void updatePhysics(BaseModel parent) {
		// A null or empty result is dropped, and clearing waitingForPath lets the check below
		// request a fresh target on this same update.
		if(setNewPath) {
			if(newPath != null && !newPath.isEmpty())
				setNewPath(newPath);
			
			waitingForPath = false;
			setNewPath = false;
			newPath = null;
		}
		
		if(!isPathAvailable && !waitingForPath) {
			requestPath();	
		}
		
		super.updatePhysics(parent);		
	}
	private void requestPath() {
		float tx,ty;
		// HIGH_Y picks ty in [0.7, 1.0) and MID_Y picks ty in [0.4, 1.0); x spans the full width
		// in both modes.
		if(mode == RandomPathMode.FULL_X_HIGH_Y) {				
			tx = MathUtils.random.nextFloat();
			ty = MathUtils.random.nextFloat() * 0.3f + 0.7f;
		} else if(mode == RandomPathMode.FULL_X_MID_Y) {
			tx = MathUtils.random.nextFloat();
			ty = MathUtils.random.nextFloat() * 0.6f + 0.4f;
		} else {
			throw new RuntimeException("Unexpected logic");
		}
		
		AIProcessor.instance.calculatePathAsync(this, parent.x, parent.y, tx, ty,false,false,false);
		waitingForPath = true;
	}
	@Override
	public void pathCalculated(List<SimpleSquare> path) {
		newPath = path;
		setNewPath = true;			
	}
	@Override
	public void clear() {
		super.clear();
		waitingForPath = false;
		setNewPath = false;			
	}
	public enum RandomPathMode {
		FULL_X_HIGH_Y,
		FULL_X_MID_Y
	}

}
