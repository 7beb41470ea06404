/*
 * Skills button at the lower left with an icon, which pulses a pressed-texture overlay while the
 * orb count exceeds 6.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

public class ImgButtonSkills extends ImgAndIconButton {

	boolean enableBlinking;
	
	float blinkAlpha = 0f;
	float aDiff = 0.02f;
	int mod = 1;
	
	public ImgButtonSkills() {
		float w = (170.66667f*GameConfig.msm);
		float h = 42.666668f*GameConfig.msm*1.4f;
		float x = w/2f - (1f*w/5f); 
		float y = h/2f*1.5f; 
		icon = GLTextures.getInstance().findTexResource(R.drawable.icon_btn_skill);
		setCoordinates(x, y, w, h);
		text = WDUtils.getLocString(R.string.skills);
		fontSizeMultp = 0.5f;
		textAlign = ImgButton.TEXT_ALIGN_RIGHT;
		if(WDUtils.getGameLocale().equals("en")) {
			alignXFix = w/20f;
		} else {
			alignXFix = w/9f;
		}
		
	}
	
	public void drawNormal(GL10 gl, float dx, float dy) {
		super.drawNormal(gl, dx, dy);
		// Checked every frame, so the pulse stops as soon as the count drops to 6 or fewer;
		// blinkAlpha keeps its last value.
		enableBlinking = GameProgressManager.getInstance().getOrbsCount() > 6;
		if(enableBlinking) {
			gl.glColor4f(1f, 1f, 1f, blinkAlpha);
			drawClicked(gl, dx, dy);
			GLDrawConstants.restoreColor(gl);
			
			// Alpha steps 0.02 per frame and is not clamped: the direction flips only once it
			// passes above 1 or below 0, so it overshoots by up to one step.
			blinkAlpha += mod*aDiff;
			if(blinkAlpha < 0) {
				mod = 1;
			}
			if(blinkAlpha > 1) {
				mod = -1;
			}
		}
	}

}
