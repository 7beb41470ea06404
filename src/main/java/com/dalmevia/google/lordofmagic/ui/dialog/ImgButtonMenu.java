/*
 * Home button mirrored against the help button: it sits at the right screen edge with flipX set
 * and draws its icon over its left side.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

public class ImgButtonMenu extends ImgButton {

	GameTexResource icon;
	float ix;
	float iy;
	
	public ImgButtonMenu() {
		super(0, 0, 0, 0);
		float w = (170.66667f*GameConfig.msm);
		float h = 42.666668f*GameConfig.msm*1.4f;
		
		// Puts one fifth of the width past viewWidth, mirroring the help button's left overhang.
		float x = Camera.viewWidth - w/2f + (1f*w/5f);
		float y = h/2f*1.5f; 
		
		setCoordinates(x, y, w, h);
		
		flipX = true;
		
		icon = GLTextures.getInstance().findTexResource(R.drawable.icon_btn_menu);
		iy = y;
		// The icon centre is 80% of the way to the left edge and is not updated if setCoordinates
		// is called again.
		ix = x - 0.8f*(w/2f);
		
		text = WDUtils.getLocString(R.string.home);
		if(GameConfig.languageType == GameConfig.LANGUAGE_TYPE_FR) {
			textAlign = ImgButton.TEXT_ALIGN_CENTER;
		} else {
			textAlign = ImgButton.TEXT_ALIGN_RIGHT;
		}
		
		alignXFix = w/20f;
		fontSizeMultp = 0.5f;
		
	}
	
	public void draw(GL10 gl) {
		super.draw(gl);
		
		float iw = icon.getWidth()*GameConfig.msm/1.5f;
		float ih = icon.getHeight()*GameConfig.msm/1.5f;
		GLDrawUtils.drawGameElement(gl, ix, iy, 0, iw, ih, 0f, icon);		
	}

}
