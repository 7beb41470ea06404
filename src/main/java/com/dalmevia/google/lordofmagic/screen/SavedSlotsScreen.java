/*
 * Shows the saved-game slots as buttons that slide in from the right, plus a back button, and
 * sends a touch on a slot to start or continue a game there. longLoad builds one button per entry
 * in PersistanceManager's baseSlotInfos, placed off screen at staggered positions. It registers
 * them with a ButtonInputController and starts the slide-in. doDraw draws the buttons, then
 * advances whichever animation is playing. The caller must set type before a slot is touched; it
 * decides between a new game and continuing, and a used slot in new-game mode asks for
 * confirmation first. The back button plays the slide-out, which changes screen once every button
 * has left the view.
 */
package com.dalmevia.google.lordofmagic.screen;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.input.ButtonInputController;
import com.dalmevia.google.lordofmagic.input.InputController;
import com.dalmevia.google.lordofmagic.persistance.BaseSlotInfo;
import com.dalmevia.google.lordofmagic.persistance.PersistanceManager;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.Drawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton;
import com.dalmevia.google.lordofmagic.ui.dialog.OkCancelDialog;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class SavedSlotsScreen extends GameScreen {

	public static final int TYPE_NEW_GAME = 1;
	public static final int TYPE_CONTINUE = 2;
	
	private static final int A_IN = 1;
	private static final int A_OUT = 2;
	private static final int A_NONE = 3;
	/**
	 * Stepped once per frame by updateBtnPosition; A_NONE leaves the buttons where they are.
	 */
	private int animationPlay = A_NONE;
	
	public int type;
	
	public ArrayList<ImgButton> buttons = new ArrayList<ImgButton>();
	/**
	 * Final x of every button centre after the slide-in.
	 */
	float endX;//x image centers
	/**
	 * Gap a button must open on the button before it before it may start moving out.
	 */
	float xOutDelay;
	float speed;
	String nextScreen;
	
	public SavedSlotsScreen() {
		super(ScreenManager.SLOTS);
		// Pixels moved per frame, scaled by GameConfig.msm.
		speed = 33.333332f*GameConfig.msm;
	}

	@Override
	protected void doDraw(GL10 gl) {
		//draw the bg
		GLDrawUtils.drawGameElement(gl, 0.5f*Camera.viewWidth, 0.5f*Camera.viewHeight, 0, Camera.viewWidth, Camera.viewHeight, 0, 
				GLTextures.getInstance().findTexResource(R.drawable.menu_bg));
		
		int size = buttons.size();
		for(int i=0; i<size; i++){
			ImgButton btn = buttons.get(i);
			btn.draw(gl);
		}
		
		updateBtnPosition();
	}
	
	
	private void updateBtnPosition(){
		if(animationPlay == A_IN)
			doAIn();
		if(animationPlay == A_OUT)
			doAOut();
	}
	
	/**
	 * Moves buttons right by speed in a cascade. A button waits until the one before it is at
	 * least xOutDelay ahead, and the loop stops at the first waiting button, so the buttons after
	 * it neither move nor get checked. The animation ends only when every button's x has reached
	 * viewWidth plus its width; then it switches to nextScreen.
	 */
	private void doAOut(){
		int size = buttons.size();
		boolean isFinished = true;
		for(int i=0; i<size; i++){
			ImgButton btn = buttons.get(i);
			
			if(i != 0){
				ImgButton prevBtn = buttons.get(i-1);
				float xDiff = prevBtn.x - btn.x;
				if(xDiff < xOutDelay){
					isFinished = false;
					break;
				}
			}
			
			
			btn.x += speed;
			
			if(btn.x < Camera.viewWidth + btn.w){
				isFinished = false;
			}
		}
		
		if(isFinished){
			animationPlay = A_NONE;
			ScreenManager.instance.goTo(nextScreen);
		}
	}
	
	/**
	 * Moves every button left by speed until it reaches endX, snapping any overshoot back. For
	 * example, with speed 50 and a button 30 past endX, it moves to 20 short of endX and is
	 * clamped to endX. The animation ends on the first frame where no button was still right of
	 * endX.
	 */
	private void doAIn(){
		int size = buttons.size();
		boolean isFinished = true;
		for(int i=0; i<size; i++){
			ImgButton btn = buttons.get(i);
			
			if(btn.x > endX){
				btn.x -= speed;
				isFinished = false;
			}
			if(btn.x < endX){
				btn.x = endX;
			}
		}
		
		if(isFinished){
			animationPlay = A_NONE;
		}
	}
	
	@Override
	public void preload(GL10 gl) {
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	@Override
	public void longLoad() {
		Drawer.init();
		
		ButtonInputController cntr = new ButtonInputController();
		cntr.buttons = this.buttons;
		InputController.instance.controllers.add(cntr);
		
		// Button size scales with GameConfig.msm.
		float w = 170.66667f * GameConfig.msm * 1.4f; 
		float h = 42.666668f * GameConfig.msm * 1.5f;
		float y = Camera.viewHeight / 1.2f;
		
		// On views taller than 600, the first row starts 50*msm/1.5 lower in y.
		if(Camera.viewHeight>600){y -= 50*GameConfig.msm/1.5f;}
		
		// Buttons start beyond the right edge, each xDiff further out than the last, so they
		// arrive in turn. With w/2 as endX, each button ends with its left edge at x=0. For
		// example, with three slots the centres start at viewWidth plus w/2, w and 3w/2.
		float stX = Camera.viewWidth;
		endX = w/2f;
		float xDiff = w/2f;
		xOutDelay = xDiff;
		
		int slotsSize = PersistanceManager.getInstance().baseSlotInfos.size();
		for(int i=0; i<slotsSize; i++){
			BaseSlotInfo info = PersistanceManager.getInstance().baseSlotInfos.get(i);
			
			stX += xDiff;
			ImgButton btn = new ImgButton(stX, y, w, h);
			if(info.isUsed){
				// A used slot shows the mage level; an empty slot shows its index, counted from 0.
				btn.text = WDUtils.getLocString(R.string.Mage) + " " + info.lvl + " " + WDUtils.getLocString(R.string.lvl);
			} else {
				btn.text = WDUtils.getLocString(R.string.slot) + " " + i;
			}
			
			btn.fontSizeMultp = 0.5f;
			btn.textAlign = ImgButton.TEXT_ALIGN_LEFT;
			
			// Only a used slot in new-game mode goes through a confirmation dialog; every other
			// case acts at once.
			if(type == TYPE_NEW_GAME && info.isUsed){
				btn.action = new OverrideGameAction(info);
			} else {
				btn.action = new SlotTouchAction(info);
			}
			
			buttons.add(btn);
			
			y -= 0.9f * h;
		}
		
		//create back btn
		y -= 0.9f * h;
		stX += 2*xDiff;
		ImgButton btn = new ImgButton(stX, y, w, h);
		btn.fontSizeMultp = 0.5f;
		btn.textAlign = ImgButton.TEXT_ALIGN_LEFT;
		
		btn.text = WDUtils.getLocString(R.string.back);
		btn.action = new ImgButton.TouchAction() {
			
			@Override
			public void onTouch() {
				nextScreen = ScreenManager.HOME;
				animationPlay = A_OUT;
			}
		};
		buttons.add(btn);
		
		y -= 0.9f * h;
		
		animationPlay = A_IN;
		
		super.longLoad();
	}
	
	/**
	 * Hands a SlotTouchAction for the same slot to an OkCancelDialog, so the slot action runs only
	 * through that dialog.
	 */
	class OverrideGameAction implements ImgButton.TouchAction {
		public BaseSlotInfo info;
		
		public OverrideGameAction(BaseSlotInfo info) {
			this.info = info;
		}

		@Override
		public void onTouch() {
			OkCancelDialog d = new OkCancelDialog(WDUtils.getLocString(R.string.overide_warning), new SlotTouchAction(info));
			ScreenManager.instance.showDialog(d);
		}
	}
	
	/**
	 * Reads the outer screen's type at touch time. Any value other than the two TYPE_ constants
	 * throws, including the default 0 when type was never set.
	 */
	class SlotTouchAction implements ImgButton.TouchAction {
		
		public BaseSlotInfo info;
		
		public SlotTouchAction(BaseSlotInfo info) {
			this.info = info;
		}

		@Override
		public void onTouch() {
			if(type == TYPE_CONTINUE)
			{
				PersistanceManager.getInstance().continueGame(info);
			}
			else if(type == TYPE_NEW_GAME)
			{
				PersistanceManager.getInstance().newGame(info);
			}
			else
			{
				throw new RuntimeException("Unexpected logic");
			}
		}
	}
}
