/*
 * Help button at the lower left, with an icon and a right-aligned label.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

public class ImgButtonHelp extends ImgAndIconButton {

	public ImgButtonHelp() {
		float w = (170.66667f*GameConfig.msm);
		float h = 42.666668f*GameConfig.msm*1.4f;
		// x = 0.3w, so one fifth of the button lies left of x=0. icon is assigned before
		// setCoordinates, which throws without it.
		float x = w/2f - (1f*w/5f); 
		float y = h/2f*1.5f; 
		icon = GLTextures.getInstance().findTexResource(R.drawable.icon_btn_help);
		setCoordinates(x, y, w, h);
		text = WDUtils.getLocString(R.string.help);
		fontSizeMultp = 0.5f;
		textAlign = ImgButton.TEXT_ALIGN_RIGHT;
		if(WDUtils.getGameLocale().equals("en")) {
			alignXFix = w/20f;
		} else {
			alignXFix = w/9f;
		}
		
	}

}
