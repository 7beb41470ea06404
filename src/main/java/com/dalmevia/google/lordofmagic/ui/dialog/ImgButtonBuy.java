/*
 * Buy-styled button with the same geometry as ImgButton, its normal and pressed textures replaced
 * after the base constructor runs.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.res.GLTextures;

public class ImgButtonBuy extends ImgButton {

	public ImgButtonBuy(float x, float y, float w, float h) {
		super(x, y, w, h);
		res = GLTextures.getInstance().findTexResource(R.drawable.buy_button);
		resClicked = GLTextures.getInstance().findTexResource(R.drawable.buy_button_click);
		
	}

}
