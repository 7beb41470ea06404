/*
 * Shows a background with a progress bar that grows while textures load in timed batches, then
 * switches to the home screen. preload loads only the pre-resources this screen draws with, and it
 * flags loading as needed only when GLTextures reports that textures are not loaded yet. After
 * that, each doDraw call draws the current progress and runs one slice of loadTextures. When the
 * loader's queue is empty, it finishes the load and goes to HOME. If nothing needed loading,
 * doDraw goes to HOME at once.
 */
package com.dalmevia.google.lordofmagic.screen;

import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameResourcesLoader;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ResourceLoaderScreen extends GameScreen{

	/**
	 * Milliseconds of loading allowed per frame. The check runs after each item, so one slow item
	 * can push a frame past this limit.
	 */
	private static final long maxTexLoadTime = 25;
	
	private boolean needTexLoad = false;
	private boolean needInit = true;
	private GameResourcesLoader resLoader;

	private int resCount;
	private int resLoaded;
	
	GameTexResource resBg;
	GameTexResource resProgress;
	private FloatBuffer texCoordBuff;
	
	
	
	public ResourceLoaderScreen() {
		super(ScreenManager.RES_LOADING);
	}
	
	
	@Override
	public void preload(GL10 gl){
		if(!GLTextures.getInstance().isLoaded()){
			resLoader = GLTextures.getInstance().resLoader;
			needTexLoad = true;
			
			resLoader.populateAndLoadPreResources(gl);
			
			resBg = GLTextures.getInstance().findTexResource(R.drawable.resource_loader_bg);
			resProgress = GLTextures.getInstance().findTexResource(R.drawable.resource_loader_progress);
			
			// Holds the progress bar's texture coordinates, rewritten by generateTexCoord every
			// frame the bar is drawn.
			texCoordBuff = WDUtils.floatBuffer(8*3+8);
		}
		
		super.preload(gl);
	}
	
	
	
	@Override
	public void drawLoading(GL10 gl) {
		//don't draw, because we do it in the doDraw method
	}
	
	@Override
	protected void doDraw(GL10 gl) {
		
		if(needTexLoad){
			drawLoadingProgress(gl);
			loadTextures(gl);
		} else {
			//textures are already loaded, nothing to show here
			ScreenManager.instance.goTo(ScreenManager.HOME);
		}
	}

	private void drawLoadingProgress(GL10 gl){
		
		GLDrawUtils.init();
		float cx = 0.5f * Camera.viewWidth;
		float cy = 0.5f * Camera.viewHeight;
		
		GLDrawUtils.drawGameElement(gl, cx, cy, 0, Camera.viewWidth, Camera.viewHeight, 0, resBg);
		
		//draw calculated texture
		if(resLoaded > 0){
			
			// On the first frame resLoaded is 0 and loadTextures has not yet set resCount, so the
			// guard above also avoids dividing by zero. The texture coordinates use the same
			// resLoaded/resCount fraction as the width below.
			GLDrawConstants.generateTexCoord(resLoaded, 1, resCount, 1, texCoordBuff);
			
			// Layout uses a 480x800 reference frame scaled to the view: the bar is up to 349 wide
			// from x=73 and 177 high. For example, on a 960x1600 view with 10 of 40 loaded, w =
			// 2*349*10/40 = 174.5 and cx = 146 + 87.25 = 233.25, so the left edge stays at 146
			// while the bar grows.
			float w = Camera.viewWidth/480f * 349 * resLoaded / resCount;
			float h = Camera.viewHeight/800f * 177;
			cx = Camera.viewWidth/480f * 73 + w/2f;
			cy = Camera.viewHeight/800f * 661 - h/2f;
			GLDrawUtils.drawTexElement(gl, cx, cy, 0, w, h, 0, resProgress.getTexGLid(), texCoordBuff);
		}
	}
	
	
	private void loadTextures(GL10 gl){
		long startTime = System.currentTimeMillis();
		
		//init populations
		if(needInit){
			// Runs on the first slice only. It queues the GENERAL dynamic set, starts the loader
			// and stores the total that the progress bar divides by.
			resLoader.populateDynamicSet(GLTextures.DynamicTexturesSet.GENERAL);
			resLoader.startLoad();
			
			resCount = resLoader.getToLoadCount();
			
			needInit = false;
		}
		
		//load resources while we can
		while(resLoader.hasNextToLoad()){
			resLoader.loadNext(gl);
			resLoaded++;
			
			long endTime = System.currentTimeMillis();
		//check if we are out of the alowed time slice
			if(endTime - startTime > maxTexLoadTime){
				// The remaining items wait for the next frame's call. needInit is already false,
				// so the queue resumes where it stopped.
				return;
			}
		}
		
		//finished loading dynamic textures
		resLoader.finishLoad();
		
		// Reached only on the frame where the queue empties, after finishLoad.
		ScreenManager.instance.goTo(ScreenManager.HOME);
	}

	@Override
	public void release(GL10 gl) {
		super.release(gl);
		
		WDUtils.syncLanguage();
	}
}
