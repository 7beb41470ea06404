/*
 * Base class for screens, managing their loading lifecycle and per-frame drawing. On each draw it
 * first releases a pending previous screen. Until the screen is loaded and any queued texture set
 * is finished, it shows a background with an animated spinner. On the first such frame it runs
 * preload on the GL thread and posts longLoad to the AI handler thread. After that it draws the
 * subclass content, then the buttons, then the dialogs over dark masks, and finally runs queued
 * dialog actions.
 */
package com.dalmevia.google.lordofmagic.screen;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.ai.AIProcessor;
import com.dalmevia.google.lordofmagic.input.ButtonInputController;
import com.dalmevia.google.lordofmagic.input.InputController;
import com.dalmevia.google.lordofmagic.res.AfterTexturesLoadedListener;
import com.dalmevia.google.lordofmagic.res.DynamicTexturesSetLoader;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GLTextures.DynamicTexturesSet;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.Drawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.ui.dialog.BaseDialog;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public abstract class GameScreen {

	public String name;

	protected boolean isLoaded = false;
	protected boolean isLoading = false;

	protected LinkedList<BaseDialog> dialogs = new LinkedList<BaseDialog>();
	private LinkedList<DialogAction> dialogActions = new LinkedList<DialogAction>();
	protected ArrayList<ImgButton> buttons = new ArrayList<ImgButton>();

	protected GameTexResource resBg, resLoader;
	
	/**
	 * A screen set here is released on this screen's next draw call, before anything else is
	 * drawn.
	 */
	GameScreen toRelease;
	
	public GameScreen(String name) {
		this.name = name;

		resBg = GLTextures.getInstance().findTexResource(R.drawable.menu_bg);
		resLoader = GLTextures.getInstance().findTexResource(R.drawable.loader);
	}

	private DynamicTexturesSetLoader texLoader;

	protected void setDynamicTextureToLoad(DynamicTexturesSet set,
			AfterTexturesLoadedListener listener) {
		texLoader = new DynamicTexturesSetLoader(set, listener);
	}

	protected abstract void doDraw(GL10 gl);

	public void preload(GL10 gl) { // this method execute in OpenGL thread
		
		GLDrawUtils.init();
		
		// The controller holds this same list, so buttons added to it later are also handled.
		ButtonInputController bic = new ButtonInputController();
		bic.buttons = buttons;
		InputController.instance.controllers.add(bic);
	}
	
	public void longLoad() {
		// The GL thread reads this flag in draw; subclasses set their own data before calling
		// super so it is ready once drawing starts.
		isLoaded = true;
		
	}
	
	
	int animIndex = 0;
	int LOADING_DELAY = 5;
	/**
	 * The counter starts above LOADING_DELAY, so the spinner shows from the first loading frame.
	 */
	int counter = LOADING_DELAY + 1;
	public void drawLoading(GL10 gl) {

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		GLDrawUtils.drawGameElement(gl, Camera.viewWidth * 0.5f, Camera.viewHeight * 0.5f, 0,
				Camera.viewWidth, Camera.viewHeight, 0, resBg);

		if (counter++ > LOADING_DELAY) {

			// Each spinner frame lasts three draws; for example, with 8 frames, animIndex runs
			// from 0 to 23 and resets to 0 at 24.
			if ((++animIndex / 3) >= resLoader.getFramesCount()) {
				animIndex = 0;
			}

			resLoader.setFrameNumber(animIndex / 3);
			float size = 128 * 4f / 3f * GameConfig.msm;
			// The position is given as fractions of a 1280-unit reference and then scaled to the
			// current view.
			float x = (475f / 1280f);
			float y = (707.5f / 1280f);

			GLDrawUtils.drawGameElement(gl, x * Camera.viewWidth, y * Camera.viewHeight, 0,
					size, size, 0, resLoader);
		}

		if (texLoader != null) {
			if (!texLoader.isFinished()) {
				// Only one loading step runs per draw, so the texture set loads across several
				// frames while the spinner keeps animating.
				texLoader.loadNext(gl);
				Drawer.init();
				counter = LOADING_DELAY + 1;
			}
		}

	}

	public void release(final GL10 gl) {

		// This clears every registered input controller, including the button controller that
		// preload added.
		if (InputController.instance != null)
			InputController.instance.controllers.clear();

		for (BaseDialog d : dialogs) {
			d.onDismiss();
		}
	}

	public void doAfterDraw(GL10 gl) {

	}

	public final void draw(GL10 gl) {
		
		if(toRelease!=null){
			toRelease.release(gl);
			toRelease=null;
		}
		
		// Content is drawn only after longLoad has finished and any queued texture set is fully
		// loaded.
		if (isLoaded
				&& ((texLoader == null) || (texLoader != null && texLoader
						.isFinished()))) {
			this.doDraw(gl);

			for (ImgButton b : buttons) {
				b.draw(gl);
			}

			this.doAfterDraw(gl);

			for (BaseDialog d : dialogs) {
				// Each dialog gets its own mask, so with stacked dialogs the lower ones are
				// darkened again.
				drawScreenDarkMask(gl);
				d.draw(gl);
			}

			// Queued actions run after drawing, newest first, so dialogs are never changed during
			// the loop above.
			while(!dialogActions.isEmpty()){
				dialogActions.removeLast().doAction();
			}
		} else {
			drawLoading(gl);
			// isLoading makes sure preload and longLoad start only once per screen.
			if (!isLoading) {
				isLoading = true;
				this.preload(gl);
				
				// The GL thread blocks here, sleeping 50 ms at a time, until the AI processor's
				// handler exists.
				while(AIProcessor.calculationHandler==null){
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				AIProcessor.calculationHandler.post(new Runnable() {

					@Override
					public void run() {
						GameScreen.this.longLoad();
					}
				});
			}
		}
	}
	
	public static void drawScreenDarkMask(GL10 gl){
		// Texturing is turned off so the mask is drawn as a plain black quad at 0.7 alpha, then
		// turned back on.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glColor4f(0, 0, 0, 0.7f);
		GLDrawUtils.drawElement(gl, 0.5f * Camera.viewWidth, 0.5f * Camera.viewHeight, 0,
				Camera.viewWidth, Camera.viewHeight, 0);
		GLDrawConstants.restoreColor(gl);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
	
	public void addDialogAction(DialogAction d){
		dialogActions.add(d);
	}
	
	public static interface DialogAction{
		public void doAction();
	}
}
