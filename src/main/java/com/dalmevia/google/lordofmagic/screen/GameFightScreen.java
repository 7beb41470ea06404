/*
 * Runs a level's fight view: it draws the model the game thread hands over, fades in from the menu
 * background, and shows a pause/play button plus a Home/Help menu that is toggled on and off.
 * preload picks the dynamic texture set that matches the current level's kind. It then queues that
 * set for loading, with GameLoader.load running once the set is loaded. longLoad fetches the
 * localized "paused" label before the base class marks the screen loaded. release frees the
 * texture set again.
 */
package com.dalmevia.google.lordofmagic.screen;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.Logger;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.ThreadManager;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.res.AfterTexturesLoadedListener;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GLTextures.DynamicTexturesSet;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.Drawer;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.ui.dialog.HelpTopicsDialog;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButtonHelp;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButtonMenu;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

public class GameFightScreen extends GameScreen{

	public GameTexResource resPause, resPlay;
	
	public GameFightScreen(String name) {
		super(name);
		// Both icons are looked up once here and swapped into btnPlayPause each frame in doDraw,
		// depending on the pause state.
		resPause = GLTextures.getInstance().findTexResource(R.drawable.btn_pause);
		resPlay = GLTextures.getInstance().findTexResource(R.drawable.btn_play);
		
		btnMenu = new ImgButtonMenu();
		btnMenu.action = new ImgButton.TouchAction() {
			
			@Override
			public void onTouch() {
				// The menu is closed before leaving, since this button is only touchable while the
				// menu is open.
				showHideMenu();
				ScreenManager.instance.goTo("HOME");
			}
		};
		btnMenu.text = WDUtils.getLocString(R.string.home);
		// Menu buttons start untouchable and are enabled only through showHideMenu, so hidden
		// buttons ignore touches.
		btnMenu.canBeTouched = false;
		
		btnHelp = new ImgButtonHelp();
		btnHelp.action = new ImgButton.TouchAction() {
			
			@Override
			public void onTouch() {
				showHideMenu();
				ScreenManager.instance.showDialog(new HelpTopicsDialog());
			}
		};
		btnHelp.canBeTouched = false;
		// English labels get a slightly larger font factor, 0.5, than other locales, which get
		// 0.45.
		if(WDUtils.getGameLocale()=="en"){
			btnHelp.fontSizeMultp = 0.5f;
			btnMenu.fontSizeMultp = 0.5f;
		}else{
			btnHelp.fontSizeMultp = 0.45f;
			btnMenu.fontSizeMultp = 0.45f;
		}
		
		btnPlayPause = new ImgButton();
		// The side scales with GameConfig.msm; for example, msm = 1.5 gives 64 * 1.5 / 1.5 = 64
		// units square.
		btnPlayPause.w = btnPlayPause.h = 64f * GameConfig.msm / 1.5f;
		btnPlayPause.x = Camera.viewWidth * 0.91f;
		btnPlayPause.y = Camera.viewHeight * 0.95f;
		btnPlayPause.action = new ImgButton.TouchAction() {
			
			@Override
			public void onTouch() {
				// Each touch flips both the pause state and the menu, so the menu appears when
				// pausing from a closed menu.
				ThreadManager.instance.pauseResumeGame();
				showHideMenu();
			}
		};
	}
	
	public ImgButton btnPlayPause;
	public ImgButton btnMenu, btnHelp;
	
	public float transAlpha = 1f;
	
	public boolean showMenu = false;
	public String sPaused;
	
	public DynamicTexturesSet resSet;
	boolean firstEnter = true;
	
	@Override
	public void preload(GL10 gl) {
		Camera.restore();
		// Exactly one level kind is expected; if none of the checks match, a RuntimeException
		// stops loading.
		if(GameLoader.currentLevel.isHuman()){
			resSet = DynamicTexturesSet.FIGHT_H;
		}else if(GameLoader.currentLevel.isAsia()){
			resSet = DynamicTexturesSet.FIGHT_A;
		}else if(GameLoader.currentLevel.isVolcano()){
			resSet = DynamicTexturesSet.FIGHT_V;
		}else if(GameLoader.currentLevel.isFireCh()){
			resSet = DynamicTexturesSet.CH_F;
		}else if(GameLoader.currentLevel.isIceCh()){
			resSet = DynamicTexturesSet.CH_I;
		}else if(GameLoader.currentLevel.isDeathCh()){
			resSet = DynamicTexturesSet.CH_D;
		}else if(GameLoader.currentLevel.isUCh()){
			resSet = DynamicTexturesSet.CH_U;
		}else{
			throw new RuntimeException();
		}
		// GameScreen.draw keeps showing the loading animation until this set is fully loaded, and
		// only then does the listener start GameLoader.load.
		setDynamicTextureToLoad(resSet, new AfterTexturesLoadedListener() {
			
			@Override
			public void doAfter() {
				GameLoader.load();
			}
		});
	}
	
	
	@Override
	public void longLoad(){

		// This is set before super.longLoad sets isLoaded, so sPaused is ready by the time doDraw
		// can first run.
		sPaused = WDUtils.getLocString(R.string.paused);

		super.longLoad();
		
	}
	
	@Override
	public void doDraw(GL10 gl) {
		
		BaseModel m = ThreadManager.instance.getDrawModel();
		// Until the game thread provides a model, nothing is drawn and no frame timing is logged.
		if(m!=null){
			Logger.instance.startFrame();
			Drawer.draw(gl, m);
			
			// fade in from the menu background
			if(transAlpha>0){
				gl.glColor4f(1, 1, 1, transAlpha);
				GLDrawUtils.drawGameElement(gl, Camera.viewWidth*0.5f, Camera.viewHeight*0.5f, 0, Camera.viewWidth, Camera.viewHeight, 0, GLTextures.getInstance().findTexResource(R.drawable.menu_bg));
				GLDrawConstants.restoreColor(gl);
				// Alpha starts at 1 and drops 0.02 per drawn frame, so the overlay is gone after
				// about 50 frames.
				transAlpha-=0.02f;
			}
			if(showMenu){
				btnMenu.draw(gl);
				btnHelp.draw(gl);
			}
			if(ThreadManager.instance.isPaused){
				// The normal and pressed textures are swapped together so the button shows the
				// same icon when touched.
				btnPlayPause.res = btnPlayPause.resClicked = resPlay;
			}else{
				// While running, the pause icon is drawn at half opacity; restoreColor after the
				// draw resets the tint.
				gl.glColor4f(1, 1, 1, 0.5f);
				btnPlayPause.res =  btnPlayPause.resClicked = resPause;
			}
			btnPlayPause.draw(gl);
			GLDrawConstants.restoreColor(gl);
			
			
			if(ThreadManager.instance.isPaused){
				GLDrawConstants.setHTextColor(gl);
				FontDrawer.getInstance().drawTextCenterX(gl, sPaused, 0.5f * Camera.viewWidth, 0.5f * Camera.viewHeight, 0.7f, true);
				GLDrawConstants.restoreColor(gl);
			}
			
			Logger.instance.endFrame();
			Logger.instance.doFps();
		}

		
	}
	
	@Override
	public void release(GL10 gl) {
		super.release(gl);
		// Dynamic textures are freed only when a GL context is passed in.
		if(gl!=null){
			GLTextures.getInstance().releaseDynamicRes(gl, resSet);
		}
		}
	
	public void showHideMenu(){
		showMenu = !showMenu;
		
		btnMenu.canBeTouched=showMenu;
		btnHelp.canBeTouched=showMenu;
	}
	
	/**
	 * Unlike showHideMenu, this always closes the menu and disables its buttons, whatever the
	 * current state.
	 */
	public void hideMenu(){
		showMenu = false;
		
		btnMenu.canBeTouched=showMenu;
		btnHelp.canBeTouched=showMenu;
	}
	
}
