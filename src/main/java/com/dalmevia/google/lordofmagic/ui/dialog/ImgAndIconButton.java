/*
 * Extends the image button with an icon drawn over its right side, placed and sized whenever
 * coordinates are set.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

public class ImgAndIconButton extends ImgButton {

	float ix; 
	float iy;
	float iw;
	float ih;
	
	public ImgAndIconButton() {
		
	}
	
	public GameTexResource icon;
	/**
	 * Uses the no-argument super constructor and sets icon first, because setCoordinates throws
	 * while icon is null.
	 */
	public ImgAndIconButton(float x, float y, float w, float h, GameTexResource icon) {
		this.icon = icon;
		setCoordinates(x, y, w, h);
	}
	
	public void updateIconPos() {
		iy = y;
		// The icon centre sits 80% of the way from the button centre to its right edge.
		ix = x + 0.8f*(w/2f);
		iw = icon.getWidth()*GameConfig.msm/1.5f;
		ih = icon.getHeight()*GameConfig.msm/1.5f;
	} 
	
	public void draw(GL10 gl) {
		super.draw(gl);
		GLDrawUtils.drawGameElement(gl, ix, iy, 0, iw, ih, 0f, icon);	        
	}

	@Override
	public void setCoordinates(float x, float y, float w, float h) {
		super.setCoordinates(x, y, w, h);
		if(icon == null) {
			throw new RuntimeException("Unexpected logic");
		}
		updateIconPos();
	}
}
