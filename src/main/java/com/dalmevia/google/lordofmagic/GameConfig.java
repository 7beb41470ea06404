package com.dalmevia.google.lordofmagic;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewConfiguration;

/**
 * Process-wide settings kept in static fields.
 */
public class GameConfig {
	
	/**
	 * Developer switches for on-screen overlays, level access and the debug menu.
	 */
	public static class DEBUG {
		
		//set show max size in building
		public static boolean SHOW_BUILDING_BORDER = false;
		//set creep size and show max
		public static boolean SHOW_CREEP_BORDER = false;
		public static boolean SHOW_SHOOT_BORDER = false;
		//show creep's path 
		public static boolean SHOW_CREEP_PATH = false;
		//show move square for test speed factor
		public static boolean SHOW_MOVE_SQUARE = false;
		//slow frame speed for testing performance
		public static boolean SLOW_FRAME_SPEED = false;
		//show pathfinding nodes
		public static boolean SHOW_PATH_FINDING = false;
		//show real size of sprite
		public static boolean SHOW_REAL_SIZE = false;
		public static boolean SCREEN_CAPTURE = false;
		//show frames per second
		public static boolean SHOW_FPS = false;
		//allow access to any level
		public static boolean ACCESS_ANY_LEVEL = true;
		//show debug menu
		public static boolean ENABLE_DEBUG_MENU = true;
		
		
	}
	
	public static float density = 0;
	public static float deceleration;
	public static float msm = 0;
	public static int texMaxSize;
	public static boolean isGL11FrameBufferSupported = true;
	public static boolean isCompressedPalleteSupported = false;
	public static int midFps = 60;
	/**
	 * Defaults to the device language until changed.
	 */
	public static int languageType = GameConfig.LANGUAGE_TYPE_SYSTEM;
	public static boolean showAds = true;
	public static boolean wasRatedOnMarket = false;
	public static boolean wasDirectedToSkills = false;
	public static boolean wasHelpArrowHome = false;
	public static boolean wasHelpArrowMap = false;
	public final static int LANGUAGE_TYPE_SYSTEM = 1;
	public final static int LANGUAGE_TYPE_ENG = 2;
	public final static int LANGUAGE_TYPE_RUS = 3;
	public final static int LANGUAGE_TYPE_DE = 4;
	public final static int LANGUAGE_TYPE_FR = 5;
	public final static int LANGUAGE_TYPE_IT = 6;
	public static boolean wasOFInitialised = false;
	
	/**
	 * Map scaling is turned on only on Eclair (API 5) or later.
	 */
	public static boolean isMapScaleSupported = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR;
	
	
	/**
	 * Until this runs, density and msm stay 0 and deceleration stays unset.
	 */
	public static void init(Activity ct) {
		DisplayMetrics dm = ct.getResources().getDisplayMetrics();
		
	    density = dm.density;
	    msm = density;
	    Log.d("", "density: "+density);
	    
	    // 160 ppi is the baseline at density 1. For example, density 1.5 gives 240 ppi, so
	    // deceleration comes out in pixels per second squared.
	    float ppi = 160 * density;
	    // gravity in inches per second squared
	    deceleration = 386.0878f * ppi * ViewConfiguration.getScrollFriction();
	    
	}
}
