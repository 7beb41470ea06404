/*
 * Square mode-selection button: when pressed it adds a highlight and a check icon around the
 * normal texture, and its label is two centred lines below it.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

public class ImgButtonMode extends ImgButton {
	
	private GameTexResource resSelectionSwords = GLTextures.getInstance().findTexResource(R.drawable.mode_check_icon);
	private GameTexResource resHighlight;
	
	public static final float SIZE = (128f*GameConfig.msm)/1.5f;
	
	private String textMode = WDUtils.getLocString(R.string.mode);
	
	public ImgButtonMode(float bx, float by, float sizeMultipl) {
		// The button size scales with sizeMultipl, but the highlight and check icon in drawClicked
		// always use SIZE.
		super(bx, by, SIZE*sizeMultipl, SIZE*sizeMultipl);
		
	}
	
	public void setHighlight(int rid) {
		resHighlight = GLTextures.getInstance().findTexResource(rid);	
	}
	
	public void drawClicked(GL10 gl, float dx, float dy) {
		// The highlight is twice SIZE tall and centred half SIZE below; the check icon is half
		// SIZE above; the normal texture is drawn last, on top.
		GLDrawUtils.drawGameElement(gl, dx, dy - SIZE/2f, 0f, SIZE, SIZE*2f, 0f, resHighlight);
		
		GLDrawUtils.drawGameElement(gl, dx, dy + SIZE/2f, 0f, SIZE/2f, SIZE, 0f, resSelectionSwords);
		
		super.drawNormal(gl, dx, dy);
		
	}
	
	protected void drawText(GL10 gl) {
		// Ignores textAlign, fontSizeMultp and the disabled state: a fixed mode caption, then text
		// 29*msm/1.5 lower, in header colour when pressed and grey otherwise.
		if(isPressed) {
			GLDrawConstants.setHTextColor(gl);
		} else {
			gl.glColor4f(0.74509805f, 0.74509805f, 0.74509805f, 1f);
		}
		FontDrawer.getInstance().drawTextCenterX(gl, textMode, x, y - SIZE*0.6f, 0.5f, true);
		FontDrawer.getInstance().drawTextCenterX(gl, text, x, y - (SIZE*0.6f) - (29f*GameConfig.msm)/1.5f, 0.5f, true);
		
		
		GLDrawConstants.restoreColor(gl);
	}

	
}
