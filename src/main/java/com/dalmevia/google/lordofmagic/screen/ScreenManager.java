/*
 * Keeps the single current GameScreen, replaces it by name and queues dialog changes on it. goTo
 * maps each name constant to a new screen. For fight levels it first prepares level data through
 * GameLoader. It hands the previous screen to the new one as toRelease instead of releasing it
 * itself. The dialog methods never change the stack directly: they pass a DialogAction to
 * addDialogAction for the screen to run later. The stack's last element is the visible dialog.
 * init must run before instance is used.
 */
package com.dalmevia.google.lordofmagic.screen;

import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.ui.dialog.BaseDialog;
import com.flurry.android.FlurryAgent;

import javax.microedition.khronos.opengles.GL10;

public class ScreenManager {

	/**
	 * Set only by init; every instance method assumes it is non-null.
	 */
	public static ScreenManager instance;
	
	/**
	 * Null before the first goTo and after release. The dialog methods read it without a null
	 * check.
	 */
	public GameScreen screen;
	
	/**
	 * Names accepted by goTo; any other string makes goTo throw.
	 */
	public static final String HOME = "HOME";
	public static final String CHALANGES = "CHALANGES";
	public static final String SHOP = "SHOP";
	public static final String OPTIONS = "OPTIONS"; 
	public static final String CREDITS = "CREDITS";
	public static final String RES_LOADING = "RES_LOADING";
	public static final String GAME_SAVE_LOAD = "GAME_SAVE_LOAD";
	public static final String SLOTS = "SLOTS";
	public static final String MAIN_MENU = "Main Menu";
	
	//maps
	public static final String MAP = "MAP";
	
	//stages
	//dwelling
	public static final String H_1_LEVEL = "h_1";
	public static final String H_2_LEVEL = "h_2";
	public static final String H_3_LEVEL = "h_3";
	public static final String H_4_LEVEL = "h_4";
	public static final String H_5_LEVEL = "h_5";
	public static final String H_6_LEVEL = "h_6";
	
	//village
	public static final String V_1_LEVEL = "v_1";
	public static final String V_2_LEVEL = "v_2";
	public static final String V_3_LEVEL = "v_3";
	public static final String V_4_LEVEL = "v_4";
	public static final String V_5_LEVEL = "v_5";
	public static final String V_6_LEVEL = "v_6";
	
	//abandoned city
	public static final String  A_1_LEVEL = "a_1";
	public static final String  A_2_LEVEL = "a_2";
	public static final String  A_3_LEVEL = "a_3";
	public static final String  A_4_LEVEL = "a_4";
	public static final String  A_5_LEVEL = "a_5";
	public static final String  A_6_LEVEL = "a_6";
	public static final String  A_7_LEVEL = "a_7";
	 
	//challanges mode
	//final fight
	public static final String CH_F_1_LEVEL = "ch_f_1";
	public static final String CH_F_2_LEVEL = "ch_f_2";
	//Intro
	public static final String CH_I_1_LEVEL = "ch_i_1";
	public static final String CH_I_2_LEVEL = "ch_i_2";
	//Dwelling
	public static final String CH_D_1_LEVEL = "ch_d_1";
	public static final String CH_D_2_LEVEL = "ch_d_2";
	//Underworld
	public static final String CH_U_LEVEL = "ch_u";
	
		
	/**
	 * With a null gl, the old manager's screen is not released; it is dropped along with the old
	 * instance.
	 */
	public static void init(GL10 gl){
		if(instance != null && gl != null){
			instance.release(gl);
		}
		instance = new ScreenManager();
	}
	
	public void goTo(String name){
		// Captured before screen is replaced so the new screen can release it later.
		GameScreen prev = screen;
		//flurry
		FlurryAgent.logEvent("SCREEN_" + name);
		
		// Story levels call prepareLevel with their own raw resource. Challenge levels call
		// prepareCHLevel, where pairs share one resource (both final-fight names use ch_f) and
		// differ only by name.
		if(name.equals(H_1_LEVEL)){
			GameLoader.prepareLevel(R.raw.h_1, name);
			screen = new GameFightScreen(name);
		} else if(name.equals(H_2_LEVEL)){
			GameLoader.prepareLevel(R.raw.h_2, name);
			screen = new GameFightScreen(name);
		} else if(name.equals(H_3_LEVEL)){
			GameLoader.prepareLevel(R.raw.h_3, name);
			screen = new GameFightScreen(name);
		} else if(name.equals(H_4_LEVEL)){
			GameLoader.prepareLevel(R.raw.h_4, name);
			screen = new GameFightScreen(name);
		} else if(name.equals(H_5_LEVEL)){
			GameLoader.prepareLevel(R.raw.h_5, name);
			screen = new GameFightScreen(name);
		} else if(name.equals(H_6_LEVEL)){
			GameLoader.prepareLevel(R.raw.h_6, name);
			screen = new GameFightScreen(name);
		} else if(name.equals(A_1_LEVEL)){
			GameLoader.prepareLevel(R.raw.a_1, name);
			screen = new GameFightScreen(name);
		} else if(name.equals(A_2_LEVEL)){
			GameLoader.prepareLevel(R.raw.a_2, name);
			screen = new GameFightScreen(name);
		} else if(name.equals(A_3_LEVEL)){
			GameLoader.prepareLevel(R.raw.a_3, name);
			screen = new GameFightScreen(name);
		} else if(name.equals(A_4_LEVEL)){
			GameLoader.prepareLevel(R.raw.a_4, name);
			screen = new GameFightScreen(name);
		} else if(name.equals(A_5_LEVEL)){
			GameLoader.prepareLevel(R.raw.a_5, name);
			screen = new GameFightScreen(name);
		} else if(name.equals(A_6_LEVEL)){
			GameLoader.prepareLevel(R.raw.a_6, name);
			screen = new GameFightScreen(name);
		} else if(name.equals(A_7_LEVEL)){
			GameLoader.prepareLevel(R.raw.a_7, name);
			screen = new GameFightScreen(name);
		} else if(name.equals(V_1_LEVEL)){
			GameLoader.prepareLevel(R.raw.v_1, name);
			screen = new GameFightScreen(name);
		} 
		else if(name.equals(V_2_LEVEL)){
			GameLoader.prepareLevel(R.raw.v_2, name);
			screen = new GameFightScreen(name);
		} 
		else if(name.equals(V_3_LEVEL)){
			GameLoader.prepareLevel(R.raw.v_3, name);
			screen = new GameFightScreen(name);
		} 
		else if(name.equals(V_4_LEVEL)){
			GameLoader.prepareLevel(R.raw.v_4, name);
			screen = new GameFightScreen(name);
		} else if(name.equals(V_5_LEVEL)){
			GameLoader.prepareLevel(R.raw.v_5, name);
			screen = new GameFightScreen(name);
		} 
		else if(name.equals(V_6_LEVEL)){
			GameLoader.prepareLevel(R.raw.v_6, name);
			screen = new GameFightScreen(name);
		} 
		else if(name.equals(CH_F_1_LEVEL)){
			GameLoader.prepareCHLevel(R.raw.ch_f, name);
			screen = new GameFightScreen(name);
		} 
		else if(name.equals(CH_F_2_LEVEL)){
			GameLoader.prepareCHLevel(R.raw.ch_f, name);
			screen = new GameFightScreen(name);
		} 
		
		else if(name.equals(CH_I_1_LEVEL)){
			GameLoader.prepareCHLevel(R.raw.ch_i, name);
			screen = new GameFightScreen(name);
		} 
		else if(name.equals(CH_I_2_LEVEL)){
			GameLoader.prepareCHLevel(R.raw.ch_i, name);
			screen = new GameFightScreen(name);
		} 
		else if(name.equals(CH_D_1_LEVEL)){
			GameLoader.prepareCHLevel(R.raw.ch_d, name);
			screen = new GameFightScreen(name);
		} 
		else if(name.equals(CH_D_2_LEVEL)){
			GameLoader.prepareCHLevel(R.raw.ch_d, name);
			screen = new GameFightScreen(name);
		} 
		else if(name.equals(CH_U_LEVEL)){
			GameLoader.prepareCHLevel(R.raw.ch_u, name);
			screen = new GameFightScreen(name);
		} 
		else if(name.equals(MAP)){
			screen = new MapScreen();
		} 
		else if(name.equals(SLOTS)){
			screen = new SavedSlotsScreen();
		} 
		else if(name.equals(MAIN_MENU)){
			screen = new MainMenuScreen();
		} 
		else if(name.equals(OPTIONS)){
			screen = new OptionsScreen();
		} else if(name.equals(CREDITS)){
			screen = new CreditsScreen();
		} else if(name.equals(RES_LOADING)){
			screen = new ResourceLoaderScreen();
		} else if(name.equals(GAME_SAVE_LOAD)){
			screen = new GameSaveLoadScreen();
		} else if(name.equals(CHALANGES)){
			screen = new ChalangesScreen();
		} 
		else if(name.equals(SHOP)){
			screen = new ShopScreen();
		}
		else if(name.equals(HOME)){
			screen = new HomeScreen();
		} else {
			// An unknown name throws before screen is reassigned, so the current screen stays in
			// place. The analytics event has already been logged by this point.
			throw new RuntimeException();
		}
		
		// On the first call prev is null.
		screen.toRelease = prev;
	}

	/**
	 * A second call finds screen null and does nothing.
	 */
	public void release(GL10 gl){
		
		if(screen != null){
			screen.release(gl);
			screen = null;
		}
		
	}
	
	/**
	 * Clears the stack and shows d alone. The cleared dialogs get no onDismiss call, unlike in
	 * releaseAllDialogs.
	 */
	@Deprecated
	public void showDialog(final BaseDialog d){
		screen.addDialogAction(new GameScreen.DialogAction() {
			@Override
			public void doAction() {
				// screen is read when the action runs, not when it was queued.
				screen.dialogs.clear();
				screen.dialogs.add(d);
				d.onShow();
			}
		});
	}
	
	/**
	 * Pushes d above the current dialog, which stays in the stack without getting onDismiss.
	 */
	public void showDialogOnTop(final BaseDialog d){
		screen.addDialogAction(new GameScreen.DialogAction() {
			@Override
			public void doAction() {
				screen.dialogs.add(d);
				d.onShow();
			}
		});
	}
	
	/**
	 * Pops and dismisses the top dialog, then calls onShow again on the one now on top. On an
	 * empty stack it does nothing.
	 */
	public void releaseDialog() {
		screen.addDialogAction(new GameScreen.DialogAction() {
			@Override
			public void doAction() {
				if(!screen.dialogs.isEmpty()){
					BaseDialog dialog = screen.dialogs.removeLast();
					dialog.onDismiss();
				}
				
				if(!screen.dialogs.isEmpty()){
					BaseDialog dialog = screen.dialogs.getLast();
					dialog.onShow();
				}
			}
		});
	}
	
	public boolean isInFight(){
		return screen instanceof GameFightScreen;
	}

	/**
	 * The top dialog, or null.
	 */
	public BaseDialog getTopDialog(){
		// Reads the stack immediately, so dialog actions still queued are not yet reflected.
		return screen.dialogs.peekLast();
	}

	public void releaseAllDialogs(){
		screen.addDialogAction(new GameScreen.DialogAction() {
			@Override
			public void doAction() {
				// Dismisses from top to bottom; no dialog gets onShow afterwards.
				while(!screen.dialogs.isEmpty()){
					BaseDialog dialog = screen.dialogs.removeLast();
					dialog.onDismiss();
				}
			}
		});
	}
}
