/*
 * Lazily created singleton that owns the GameResourcesLoader, finds loaded textures by name or id,
 * and runs listeners once textures are loaded. Listeners added before loading wait in a list that
 * notifyDataLoaded runs and then drops; after that, addListener runs each new listener at once.
 * clear drops the instance, so the next getInstance starts with a new loader and a not-loaded
 * state.
 */
package com.dalmevia.google.lordofmagic.res;

import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class GLTextures {
	
	private GLTextures() {
		instance = this;
	}
	
	private static GLTextures instance;
	public static GLTextures getInstance() {
		if (instance==null)
			instance = new GLTextures();
		return instance;
	}
	
	public static void clear() {
		instance = null;
	}
	
	public GameResourcesLoader resLoader = new GameResourcesLoader();
	
	public void releaseDynamicRes(GL10 gl, DynamicTexturesSet setToRemove) {
		this.resLoader.releaseDynamicSet(gl,setToRemove);
	}
	
	/**
	 * Sets isLoaded until clear. The list is dropped after one pass, and later listeners run
	 * immediately in addListener.
	 */
	protected void notifyDataLoaded() {
		isLoaded = true;
		if (listeners != null) {
			Log.d(TAG, "processing " + listeners.size() + " AfterTexturesLoaded listeners...");
			for (AfterTexturesLoadedListener l : listeners)
				l.doAfter();
			listeners = null;
		}
	}
	
	public void addListener(AfterTexturesLoadedListener l) {
		if(isLoaded) {
			l.doAfter();
		} else {
			if (listeners == null)
				listeners = new ArrayList<AfterTexturesLoadedListener>();
			listeners.add(l);
		}
	}
	
	/**
	 * Both lookups log an error and return null when nothing matches, so callers must check the
	 * result.
	 */
	public GameTexResource findTexResource(String name) {
		GameTexResource res = this.resLoader.findTexResource(name);
		if (res==null)
			Log.e("Logger", "can not find res for name: " + name);
		return res;
	}
	
	public GameTexResource findTexResource(int rId) {
		GameTexResource res = this.resLoader.findTexResource(rId);
		if (res==null)
			Log.e("Logger", "can not find res for rId: " + rId);
		return res;
	}
	
	public boolean isLoaded() {
		return isLoaded;
	}
	
	/**
	 * Names the groups of textures that are loaded and released together through the loader.
	 */
	public static enum DynamicTexturesSet {
		GENERAL,
		MAP,
		FIGHT_H,
		FIGHT_A,
		FIGHT_V,
		CH_MAIN_SCREEN,
		SHOP_SCREEN,
		HOME_SCREEN,
		CH_F,
		CH_I,
		CH_D,
		CH_U		
	};
	
	//dynamic
	public static final String RES_SIMPLE_MELEE_H = "orc_h";
	public static final String RES_SIMPLE_MELEE_A = "scorpion_a";
	public static final String RES_SIMPLE_MELEE_V = "simple_v";
	public static final String RES_HEAVY_MELEE_H = "heavy_h";
	public static final String RES_HEAVY_MELEE_A = "heavy_a";
	public static final String RES_HEAVY_MELEE_V = "heavy_v";
	public static final String RES_FLY_H = "fly_h";
	public static final String RES_FLY_V = "fly_v";
	public static final String RES_FLY_A = "fly_a";
	public static final String RES_MAGE_H = "mage_h";
	public static final String RES_MAGE_A = "mage_a";
	
	public static final String RES_LICH = "lich";
	
	
	
	
	private static final String TAG = "GLTextures";
	private ArrayList<AfterTexturesLoadedListener> listeners = new ArrayList<AfterTexturesLoadedListener>();
	private boolean isLoaded = false;

	/**
	 * Delegates to the loader, which loads a known help texture again on every call.
	 */
	public GameTexResource  loadHelpTopicRes(GL10 gl, String name) {
		return this.resLoader.loadHelpTopicRes(gl, name); 
	}
	
}
