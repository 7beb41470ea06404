package com.dalmevia.google.lordofmagic.res;

import android.util.Log;

import com.dalmevia.google.lordofmagic.Logger;
import com.dalmevia.google.lordofmagic.res.GLTextures.DynamicTexturesSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Owns the loaded textures keyed by resource id, plus queues of textures to load and to release.
 */
public class GameResourcesLoader {

	protected HashMap<Integer, GameTexResource> resources = new HashMap<Integer, GameTexResource>();

	protected ResourcesList resToLoad = new ResourcesList();
	protected ResourcesList resToRelease = new ResourcesList();

	protected GameResourcePopulate resPopulator = new GameResourcePopulate();

	protected HashMap<String, GameTexResource> helpTopicRes = new HashMap<String, GameTexResource>();

	/**
	 * Loads the startup set in one pass. Help topic textures are only registered here and are
	 * loaded later by name.
	 */
	public void populateAndLoadPreResources(GL10 gl) {
		this.resPopulator.populatePreResource(this.resToLoad);
		this.resPopulator.populateHelpTopicRes(helpTopicRes);
		this.load(gl);
	}

	/***********************          STEP BY STEP LOAD                 **********************/
	protected Iterator<ResHolder> resIterator;
	/**
	 * Step-by-step loading runs startLoad, then loadNext while hasNextToLoad, then finishLoad.
	 * Queuing more in between makes the LinkedList iterator throw ConcurrentModificationException.
	 */
	public void startLoad() {
		this.resIterator = this.resToLoad.iterator();
		Log.d("Logger", "loading: " + this.resToLoad.size() + " resources");
		Log.d("Logger", "Start load, Res size : " + resources.size());
	}

	public void finishLoad() {
		this.resIterator = null;
		this.resToLoad.clear();
		GLTextures.getInstance().notifyDataLoaded();
		Log.d("Logger", "Finish load, Res size : " + resources.size());
	}

	public boolean hasNextToLoad() {
		return this.resIterator.hasNext();
	}
	
	public int getToLoadCount() {
		return this.resToLoad.size();
	}

	/**
	 * A texture that fails is logged and left out of resources, and loading goes on with the next
	 * one.
	 */
	public void loadNext(GL10 gl) {
		ResHolder entry = this.resIterator.next();
		try {
			entry.res.loadTexture(gl);
			resources.put(entry.rid, entry.res);
		} catch (Exception e) {
			Logger.logExToFile(e, "can not laod texture: " + entry.res.name);
		}
	}

	
	
	
	public void load(GL10 gl) {
		Log.d("Logger", "loading : " + this.resToLoad.size() + " resources");
		for (ResHolder entry : this.resToLoad) {
			try {
				entry.res.loadTexture(gl);
				resources.put(entry.rid, entry.res);
			} catch (Exception e) {
				Logger.logExToFile(e, "can not laod texture: " + entry.res.name);
			}
		}		
		// The queue is cleared even after failures, so failed textures are not retried.
		this.resToLoad.clear();
		Log.d("Logger", "Res size : " + resources.size());
	}

	public void release(GL10 gl) {
		Log.d("Logger", "Releasing : " + this.resToRelease.size() + " resources");
		for (ResHolder entry : this.resToRelease) {
			try {
				// Matched by name rather than id. A name that is not loaded ends in a logged
				// exception, and the remaining entries are still released.
				GameTexResource res = findAndRemove(entry.res);
				res.release(gl);
			} catch (Exception e) {
				Logger.logExToFile(e, "can not delete texture: " + entry.res.name);
			}
		}		
		this.resToRelease.clear();
		Log.d("Logger", "Res size : " + resources.size());
	}

	/**
	 * Linear scan that removes only the first entry whose name matches, so with duplicate names
	 * just one is removed.
	 */
	private GameTexResource findAndRemove(GameTexResource resToFind) {
		Integer key = null;
		for (Map.Entry<Integer, GameTexResource> e : resources.entrySet()) {
			GameTexResource res = e.getValue();
			if (res.name != null && res.name.equals(resToFind.name)) {
				key = e.getKey();
				break;
			}
		}
		if (key != null) {
			return resources.remove(key);
		}
		return null;
	}

	public GameTexResource findTexResource(int rId) {
		return resources.get(rId);
	}

	/**
	 * Linear scan. If several resources share a name, which one is returned depends on HashMap
	 * order.
	 */
	public GameTexResource findTexResource(String name) {
		GameTexResource res;
		for (Map.Entry<Integer, GameTexResource> e : resources.entrySet()) {
			res = e.getValue();
			if (res.name != null && res.name.equals(name)) {
				return res;
			}
		}
		return null;
	}

	/**
	 * Every texture of every set and help topic that loads compressed, each name once: the
	 * launcher unpacks these. Monster sets and linked images are built with compressed configs only.
	 */
	public List<GameTexResource> getCompressedResources() {
		ResourcesList all = new ResourcesList();
		resPopulator.populatePreResource(all);
		for (DynamicTexturesSet ts : DynamicTexturesSet.values()) {
			resPopulator.populateDynamicResource(all, ts);
		}
		resPopulator.populateHelpTopicRes(helpTopicRes);
		for (GameTexResource res : helpTopicRes.values()) {
			all.put(res.getTexRid(), res);
		}
		Map<String, GameTexResource> compressed = new LinkedHashMap<String, GameTexResource>();
		for (ResHolder h : all) {
			if (!(h.res instanceof ImageTexResource) || ((ImageTexResource) h.res).texConfig.isCompressed) {
				compressed.put(h.res.name, h.res);
			}
		}
		return new ArrayList<GameTexResource>(compressed.values());
	}

	public void populateDynamicSet(DynamicTexturesSet setToLoad) {
		this.resPopulator.populateDynamicResource(this.resToLoad, setToLoad);
	}
	
	public void releaseDynamicSet(GL10 gl, DynamicTexturesSet setToRemove) {
		this.resPopulator.populateDynamicResource(this.resToRelease, setToRemove);
		this.release(gl);		
	}
	
	/**
	 * A help topic reloads its texture on every call and is never added to resources. Other names
	 * fall back to already loaded textures.
	 */
	public GameTexResource loadHelpTopicRes(GL10 gl, String name) {
		GameTexResource res = helpTopicRes.get(name);
		if (res==null) {
			res = findTexResource(name);
			if (res==null)
				Log.e("Logger", "can not load help topic: " + name);
		} else {
			res.loadTexture(gl);
		}
		return res;
	}

	protected class ResHolder {
		public Integer rid;
		public GameTexResource res;
	}

	public class ResourcesList extends LinkedList<ResHolder> {

		public void put(Integer rid, GameTexResource res) {
			ResHolder h = new ResHolder();
			h.rid = rid;
			h.res = res;
			add(h);
		}

	}

}
