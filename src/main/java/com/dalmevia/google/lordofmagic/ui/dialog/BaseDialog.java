/*
 * Draws a framed panel in OpenGL ES that can fade in, and routes input to its buttons while it is
 * shown. Placement is kept as view fractions (x, y) and unscaled sizes (w, h), which are turned
 * into a pixel centre, a size and texture coordinates. draw runs a fixed sequence: fade step,
 * doBeforeDraw, solid background, doDrawContent, border strips, corners, buttons, doAfterDraw.
 * onShow installs an input controller holding this dialog's button list and onDismiss removes it.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.input.ButtonInputController;
import com.dalmevia.google.lordofmagic.input.InputController;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class BaseDialog {
	
	public final GameTexResource resBorder = GLTextures.getInstance().findTexResource(R.drawable.dialog_border);
	public final GameTexResource resCorner = GLTextures.getInstance().findTexResource(R.drawable.dialog_corner);
	
	/**
	 * Handed by reference to the controller in onShow, so buttons added or removed later are still
	 * seen by it.
	 */
	public ArrayList<ImgButton> buttons = new ArrayList<ImgButton>();
	
	public float alphaMultipl = 1;
	
	public static final float BG_ALPHA = 0.8f;
	
	private float bgColorR, bgColorG, bgColorB, bgColorA;
	
	private boolean fadeIn = false;
	
	/**
	 * Declared after resBorder, so that field is already set when this initializer runs.
	 */
	protected final float BORDER_W = resBorder.getWidth()/1.5f*GameConfig.msm;
	
	protected static final float ALPHA_DIFF = 1f/60f;
	
	public BaseDialog(float x, float y, float w, float h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		texCoord = GLDrawConstants.generateTexCoord(w*GameConfig.msm, h*GameConfig.msm, 64, 64);
		fx = Camera.viewWidth * x;
		fy = Camera.viewHeight * y;
		fw = w*GameConfig.msm;
		fh = h*GameConfig.msm;
		// Background and border strips are drawn this much shorter than the full size; with msm
		// 1.5 it is 16 pixels.
		float borderDiff = 16f*2f/3f*GameConfig.msm;
		borderTC = GLDrawConstants.generateTexCoord(1, fh-borderDiff, 1, resBorder.getHeight());
		setDefaultColor();
	}

	/**
	 * Zeroes alphaMultipl whatever the flag; with true, draw then raises it by ALPHA_DIFF each
	 * frame, reaching 1 after about 60 frames.
	 */
	public void setFadeIn(boolean fadeIn) {
		this.fadeIn = fadeIn;
		alphaMultipl = 0;
	}
	
	public void setDefaultColor() {
		float r = 29f/255f;
		float g = 43f/255f;
		float b = 52f/255f;
		setColor(r, g, b, BG_ALPHA);
	}
	
	public void setColor(float r, float g, float b, float a) {
		this.bgColorR = r;
		this.bgColorG = g;
		this.bgColorB = b;
		this.bgColorA = a;
	}
	
	/**
	 * Recomputes every derived pixel value and both texture-coordinate buffers; assigning x, y, w,
	 * h directly leaves them stale.
	 */
	public void setCoordinates(float x, float y, float w, float h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		fx = Camera.viewWidth * x;
		fy = Camera.viewHeight * y;
		fw = w*GameConfig.msm;
		fh = h*GameConfig.msm;
		texCoord = GLDrawConstants.generateTexCoord(fw, fh, 64, 64);
		float borderDiff = 16f*2f/3f*GameConfig.msm;
		borderTC = GLDrawConstants.generateTexCoord(1, fh-borderDiff, 1, resBorder.getHeight());
	}
	
	public float x, y, w, h; // way to set - x = viewWidth * (x)
	protected float fx, fy, fw, fh; // way to draw
	protected FloatBuffer texCoord;
	private FloatBuffer borderTC;
	
	/**
	 * Creates a fresh controller on every call, replacing any dialog controller already installed.
	 */
	public void onShow() {
		ButtonInputController c = new ButtonInputController();
		InputController.instance.dialogController = c;
		c.buttons = buttons;
	}
	
	public final void draw(GL10 gl) {
		if (fadeIn) {
			alphaMultipl += ALPHA_DIFF;
			// Mirrored into the global restore alpha so restoreColor calls from content and
			// buttons fade with the background.
			GLDrawConstants.restoreColorAlpha = alphaMultipl;
			if (alphaMultipl >= 1) {
				fadeIn = false;
			}
		}
		doBeforeDraw(gl);
		float borderDiff = 16f*2f/3f*GameConfig.msm;
		// Texturing is off so glColor4f alone fills the background.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glColor4f(bgColorR, bgColorG, bgColorB, bgColorA * alphaMultipl);
		GLDrawUtils.drawElement(gl, fx, fy, 0, fw-borderDiff, fh-borderDiff, 0);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		GLDrawConstants.restoreColor(gl);
		// Content is drawn before border and corners, so they overlap its edges.
		doDrawContent(gl);
		
		// Top and bottom strips are rotated by -90 and 90 degrees, so their size arguments are
		// swapped; centres are offset by half of (size - BORDER_W) so each outer edge meets the
		// dialog edge.
		GLDrawUtils.drawTexElement(gl, fx, fy + (fh - BORDER_W)/2, 0, BORDER_W, fw-borderDiff, -90, resBorder.getTexGLid(), borderTC);
		GLDrawUtils.drawTexElement(gl, fx, fy - (fh - BORDER_W)/2,  0, BORDER_W, fw-borderDiff, 90, resBorder.getTexGLid(), borderTC);
		GLDrawUtils.drawTexElement(gl, fx - (fw - BORDER_W)/2, fy, 0, BORDER_W, fh-borderDiff, 0, resBorder.getTexGLid(), borderTC);
		GLDrawUtils.drawTexElement(gl, fx + (fw - BORDER_W)/2, fy, 0, BORDER_W, fh-borderDiff, 180, resBorder.getTexGLid(), borderTC);
		
		float csize = resCorner.getWidth()/1.5f * GameConfig.msm;
		float cx = fx - fw/2 + csize/2;
		float cy = fy - fh/2 + csize/2;
		// Flip flags stay on the resource object, so both are set again before each of the four
		// corners.
		resCorner.flipX = false;
		resCorner.flipY = false;
		GLDrawUtils.drawGameElement(gl, cx, cy, 0, csize, csize, 0, resCorner);
		cx = fx + fw/2 - csize/2;
		cy = fy - fh/2 + csize/2;
		resCorner.flipX = true;
		resCorner.flipY = false;
		GLDrawUtils.drawGameElement(gl, cx, cy, 0, csize, csize, 0, resCorner);
		cx = fx + fw/2 - csize/2;
		cy = fy + fh/2 - csize/2;
		resCorner.flipX = true;
		resCorner.flipY = true;
		GLDrawUtils.drawGameElement(gl, cx, cy, 0, csize, csize, 0, resCorner);
		cx = fx - fw/2 + csize/2;
		cy = fy + fh/2 - csize/2;
		resCorner.flipX = false;
		resCorner.flipY = true;
		GLDrawUtils.drawGameElement(gl, cx, cy, 0, csize, csize, 0, resCorner);
		
		int size = buttons.size();
		for (int i=0; i<size; i++) {
			ImgButton btn = buttons.get(i);
			if (btn.canBeDrawnAutomatically) {
				btn.draw(gl);
			}
		}
		doAfterDraw(gl);
		// Reset so drawing after the dialog is not left faded.
		GLDrawConstants.restoreColorAlpha = 1;
		GLDrawConstants.restoreColor(gl);
	}
	
	/**
	 * Subclass hook run between background and border; doBeforeDraw and doAfterDraw run first and
	 * last.
	 */
	public  void doDrawContent(GL10 gl) {
		
	}
	
	public void doBeforeDraw(GL10 gl) {
		
	}
	
	public void doAfterDraw(GL10 gl) {
		
	}
	
	public void enableScissorForDialog(GL10 gl) {
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		// Inset by an eighth of BORDER_W per side, e.g. 3 pixels for 24; glScissor takes integer
		// pixels, so values are truncated.
		float scXDiff = BORDER_W * 8/64;
		gl.glScissor((int)(fx-fw/2+scXDiff), (int)(fy-fh/2+scXDiff),
				(int)(fw-scXDiff*2), (int)(fh-scXDiff*2));
	}
	
	public void disableScissorForDialog(GL10 gl) {
		gl.glDisable(GL10.GL_SCISSOR_TEST);
	}
	
	public void onDismiss() {
		InputController.instance.dialogController = null;
	}
	
}
