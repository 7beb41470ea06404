/*
 * Draws a textured button with an optional label, tint and blink, and holds its touch action. draw
 * picks the pressed or normal texture, then draws the label; subclasses replace textures or
 * override drawNormal, drawClicked and drawText. x and y are the centre, w and h the size.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

public class ImgButton {
	
	/**
	 * Default textures are looked up per instance; res and resClicked start as these, and
	 * subclasses may replace them.
	 */
	public final GameTexResource resD = GLTextures.getInstance().findTexResource(R.drawable.button_normal);
	public final GameTexResource resDP = GLTextures.getInstance().findTexResource(R.drawable.button_click);
	public GameTexResource res = resD;
	public GameTexResource resClicked = resDP;
	
	public boolean isPressed = false;
	public String text;
	public float fontSizeMultp = 1.0f;
	public boolean flipX = false;
	
	public static final int TEXT_ALIGN_LEFT = 0;
	public static final int TEXT_ALIGN_RIGHT = 1;
	public static final int TEXT_ALIGN_CENTER = 2;
	
	public static final int TEXT_COLOR_H = 1;
	public static final int TEXT_COLOR_H2 = 2;
	public static final int TEXT_COLOR_WHITE = 3;
	
	public int textAlign = TEXT_ALIGN_CENTER;
	public int textColorType = TEXT_COLOR_H;
	public float alignXFix = 0f;
	public float textXFix = 0f;
	
	public boolean canBeDrawnAutomatically = true;
	public boolean canBeTouched = true;
	
	public boolean blink = false;
	public boolean isDisabled = false;
	public boolean drawAsDiabled = false;
	
	public static enum BtnType {
		NORMAL,
		STATE_MANUAL
	}
	public BtnType btnType = BtnType.NORMAL;

	
	public ImgButton() {
		
	}
	
	public float x;
	public float y;
	
	public float w;
	public float h;

	public TouchAction action;
	
	public ImgButton(float x, float y, float w, float h) {
		super();
		this.setCoordinates(x, y, w, h);
		
	}
	
	private float bgColorR;
	private float bgColorG;
	private float bgColorB;
	private float bgColorA;
	
	public void setCoordinates(float x, float y, float w, float h) {
		this.w = w;
		this.h = h;
		this.x = x;
		this.y = y;
		// Resets textXFix to an eighth of the width on every call, so a value set earlier is
		// overwritten.
		textXFix = w/8f;
	}
	
	private boolean wasbgColorSet = false;
	
	public void setBGColor(float r, float g, float b, float a) {
		bgColorA = a;
		bgColorB = b;
		bgColorG = g;
		bgColorR = r;
		wasbgColorSet = true;
	}
	
	public void draw(GL10 gl) {
		// A null resClicked falls back to the normal look even while pressed.
		if(isPressed && resClicked != null) {
			drawClicked(gl, x, y);
		} else {
			drawNormal(gl, x, y);
		}
		if(text != null) {
			drawText(gl);
		}
		
	}
	
	public static interface TouchAction {
		void onTouch();
	}

	public void drawNormal(GL10 gl, float dx, float dy) {
		res.flipX = flipX;
		if(isDisabled||drawAsDiabled) {
			GLDrawConstants.setDisabledColor(gl);
		}
		// Applied after the disabled tint, so a set background colour wins; the colour is restored
		// whenever either was applied.
		if(wasbgColorSet) {
			gl.glColor4f(bgColorR, bgColorG, bgColorB, bgColorA);
		}
		
		GLDrawUtils.drawGameElement(gl, dx, dy, 0, w, h, 0f, res);
		if(isDisabled||drawAsDiabled||wasbgColorSet) {
			GLDrawConstants.restoreColor(gl);
		}
		if(blink) {
			drawBlink(gl, dx, dy);
		}
	}
	
	private float blinkAlpha = 0.01f;
	private float blinkInc = 0.02f;
	private void drawBlink(GL10 gl, float dx, float dy) {
		// Alpha moves 0.02 per frame and is clamped to 0..1, where the step flips; starting from
		// 0.01 it reaches 1 after 50 frames, then falls back.
		blinkAlpha += blinkInc;
		if(blinkAlpha >= 1) {
			blinkAlpha = 1;
			blinkInc *= -1;
		} else if(blinkAlpha <= 0) {
			blinkAlpha = 0;
			blinkInc *= -1;
		}
		gl.glColor4f(1f, 1f, 1f, blinkAlpha);
		GLDrawUtils.drawGameElement(gl, dx, dy, 0, w, h, 0f, resClicked);
		GLDrawConstants.restoreColor(gl);
	}
	
	public void drawClicked(GL10 gl, float dx, float dy) {
		resClicked.flipX = flipX;
		GLDrawUtils.drawGameElement(gl, dx, dy, 0, w, h, 0f, resClicked);			
	}
	
	protected void drawText(GL10 gl) {
		// The disabled state overrides textColorType; an unknown colour type throws.
		if(isDisabled||drawAsDiabled) {
			GLDrawConstants.setHDisabledTextColor(gl);
		} else if(textColorType == TEXT_COLOR_H) {
			GLDrawConstants.setHTextColor(gl);
		} else if(textColorType == TEXT_COLOR_H2) {
			GLDrawConstants.setH2TextColor(gl);
		} else if(textColorType == TEXT_COLOR_WHITE) {
			gl.glColor4f(1f, 1f, 1f, 1f);
		} else {
			throw new RuntimeException("Unexpected logic");
		}
		
		
		
		float xText;		
		// In every alignment the label baseline is fontSizeMultp*30*msm/1.5 below the centre.
		switch (textAlign) {
		case TEXT_ALIGN_LEFT:{
			
			float diff = (100f/3f)*GameConfig.msm;
			// Left alignment starts the text a fixed inset from the left edge and does not support
			// flipX.
			xText = x - w/2f + diff;
			xText += alignXFix;
			
			if(flipX) {
				throw new RuntimeException("Unexpected logic");
			}
			FontDrawer.getInstance().drawTextLeftX(gl, text, xText, y - (fontSizeMultp*30*GameConfig.msm)/1.5f, fontSizeMultp, true);
			
			break;
		}
		case TEXT_ALIGN_RIGHT:{
			
			// Right alignment ends the text at x plus alignXFix; when flipped, it instead starts
			// the text at x minus alignXFix.
			xText = x + alignXFix;
			if(flipX) {
				xText = x - alignXFix;
				FontDrawer.getInstance().drawTextLeftX(gl, text, xText, y - (fontSizeMultp*30*GameConfig.msm)/1.5f, fontSizeMultp, true);
			} else {
				FontDrawer.getInstance().drawTextRightX(gl, text, xText, y - (fontSizeMultp*30*GameConfig.msm)/1.5f, fontSizeMultp, true);
			}
			
			
			break;
		}
		case TEXT_ALIGN_CENTER:{
			
			// Centre alignment centres the text an eighth of the width left of x, mirrored to the
			// right when flipped.
			xText = x - (textXFix) + alignXFix;
			if(flipX) {
				xText = x + (textXFix) - alignXFix;
			}
			FontDrawer.getInstance().drawTextCenterX(gl, text, xText, y - (fontSizeMultp*30*GameConfig.msm)/1.5f, fontSizeMultp, true);
			 
			break;
		}
		}
		// Leaves the GL colour white for whatever draws next.
		gl.glColor4f(1f, 1f, 1f, 1f);
	}
}
