/*
 * Shows the loading animation while a saved game is continued from a slot, once the slot values
 * have been supplied.
 */
package com.dalmevia.google.lordofmagic.screen;

import com.dalmevia.google.lordofmagic.persistance.BaseSlotInfo;
import com.dalmevia.google.lordofmagic.persistance.PersistanceManager;

import javax.microedition.khronos.opengles.GL10;

public class GameSaveLoadScreen extends GameScreen{

	public GameSaveLoadScreen(){
		super("GAME_SAVE_LOAD");
	}
	 
	private BaseSlotInfo info;
	private boolean okAction;
	/**
	 * volatile lets the background thread's wait loop in longLoad see the flag set by
	 * setLoadValues from another thread.
	 */
	private volatile boolean wasValuesSet = false;
	
	
	public void setLoadValues(BaseSlotInfo info, boolean okAction){
		this.info= info;
		this.okAction= okAction;
		wasValuesSet= true;
	}
	

	@Override
	public void longLoad() {
		super.longLoad();
		
		// The background thread polls every 100 ms until setLoadValues has been called.
		while(!wasValuesSet){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		PersistanceManager.getInstance().continueGame(info, okAction);
	}


	@Override
	protected void doDraw(GL10 gl) {

		// The screen is marked loaded before the wait, so draw reaches this and keeps the spinner
		// visible.
		drawLoading(gl);
		
	
		
	}
}
