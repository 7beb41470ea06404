/*
 * Dialog that also draws the help icon on its top edge after the buttons, so the icon sits above
 * them.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

public class BaseHelpDialog extends BaseDialog {

	private GameTexResource resHelpIcon = GLTextures.getInstance().findTexResource(R.drawable.icon_btn_help);
	
	public BaseHelpDialog(float x, float y, float w, float h) {
		super(x, y, w, h);
	}

	@Override
	public void doAfterDraw(GL10 gl) {
		super.doAfterDraw(gl);
		// A quarter of the width left of centre, centred on the top edge so it straddles the
		// border; sized by msm/1.5 like the border.
		float x = fx - fw/2*.5f;
		float y = fy + fh/2;
		float w = resHelpIcon.getWidth() * GameConfig.msm / 1.5f;
		float h = resHelpIcon.getHeight() * GameConfig.msm / 1.5f;
		GLDrawUtils.drawGameElement(gl, x, y, 0, w, h, 0, resHelpIcon);
	}
	
}
