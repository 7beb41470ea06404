/*
 * A spell icon button for the skills dialog. setInfo picks the icon and sizes the button from the
 * spell, the owner draws it through drawAt because automatic drawing is off, and a touch passes
 * the spell to the dialog's selectSpell. Both dialog and info must be set before the button is
 * touched or drawn as selected.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.BaseSpellInfo;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

public class SpellButton extends ImgButton {
	
	public static final float SPELL_SIZE = 42.666666666f * GameConfig.msm;
	public static final float SPELL_U_SIZE = 85.3333333333f * GameConfig.msm;
	public SkillsDialog dialog;
	
	private final GameTexResource resHighlight = GLTextures.getInstance().findTexResource(R.drawable.bloom);
	private BaseSpellInfo info;
	
	public SpellButton(float x, float y, float w, float h) {
		super(x, y, w, h);
		// Turned off so the button is drawn only when its owner calls drawAt.
		canBeDrawnAutomatically = false;
		
		action = new TouchAction() {
			@Override
			public void onTouch() {
				dialog.selectSpell(info);
			}
		};
		
	}

	public BaseSpellInfo getInfo() {
		return info;
	}

	public void setInfo(BaseSpellInfo info) {
		this.info = info;
		
		// info must not be null, because it is dereferenced here and again in drawHighLight.
		res = info.icon;
		// Ultimate spells and school 4 spells use the larger icon
		if(info.isUlti || info.school == Constants.MAGIC_SCHOOLS.OTHER) {
			w = h = SPELL_U_SIZE;
		}
		else {
			w = h = SPELL_SIZE;
		}
	}

	public void drawAt(GL10 gl, float dx, float dy, boolean isSelected) {
		if(isSelected){
			// The glow is drawn before the icon so the icon lands on top of it.
			drawHighLight(gl, dx, dy);
		}
		
		drawNormal(gl, dx, dy);
	}

	private void drawHighLight(GL10 gl, float dx, float dy) {
		// The multipliers keep both glows close in size: large icons get 2.0 × 85.33 ≈ 170.7 and
		// small ones 2.8 × 42.67 ≈ 119.5, in msm units.
		if(info.isUlti || info.school == Constants.MAGIC_SCHOOLS.OTHER) {
			GLDrawUtils.drawGameElement(gl, dx, dy, 0f, w * 2.0f, h * 2.0f, 0f, resHighlight);
		}
		else {
			GLDrawUtils.drawGameElement(gl, dx, dy, 0f, w * 2.8f, h * 2.8f, 0f, resHighlight);
		}
	}
}
