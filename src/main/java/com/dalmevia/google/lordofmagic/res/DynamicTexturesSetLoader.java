/*
 * Spreads the loading of one DynamicTexturesSet over repeated loadNext calls, one texture per
 * call, then runs its listener once.
 */
package com.dalmevia.google.lordofmagic.res;

import com.dalmevia.google.lordofmagic.res.GLTextures.DynamicTexturesSet;

import javax.microedition.khronos.opengles.GL10;

public class DynamicTexturesSetLoader {

	private GameResourcesLoader resLoader;
	private boolean needInit = true;
	private boolean isFinished = false;
	private AfterTexturesLoadedListener listener;
			
	public DynamicTexturesSetLoader(DynamicTexturesSet setName, AfterTexturesLoadedListener listener) {
		super();
		this.setName = setName;
		this.resLoader = GLTextures.getInstance().resLoader;
		this.listener = listener;
	}

	public DynamicTexturesSet setName;

	public boolean isFinished() {
		return this.isFinished;
	}
	
	/**
	 * The first call queues the set and starts the shared loader. The call after the last texture
	 * finishes the load, which notifies the GLTextures listeners and then this listener; later
	 * calls do nothing.
	 */
	public void loadNext(GL10 gl) {
		if (isFinished())
			return;
		if (needInit) {
			this.resLoader.populateDynamicSet(setName);
			this.resLoader.startLoad();
			this.needInit = false;			
		}
		if (this.resLoader.hasNextToLoad()) {
			this.resLoader.loadNext(gl);	
		} else {
			this.resLoader.finishLoad();
			if (this.listener!=null)
				this.listener.doAfter();
			isFinished = true;
		}
	}
	
}
