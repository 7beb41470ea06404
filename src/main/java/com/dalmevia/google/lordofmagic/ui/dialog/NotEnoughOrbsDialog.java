/*
 * Tells the player they have too few orbs. The "get orbs" button switches to the screen keyed
 * "SHOP". The back button runs the caller's override when one is given; otherwise it closes only
 * this dialog.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton.TouchAction;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Orbs不足对话框
 */
public class NotEnoughOrbsDialog extends BaseDialog {

	private static final float DIALOG_W = 860f / 3;
	private static final float DIALOG_H = 500f / 3;

	private String text = WDUtils.getLocString(R.string.not_enough_orbs);

	/**
	 * A non-null backActionOverride replaces the default release entirely, so the override is
	 * responsible for closing dialogs.
	 */
	public NotEnoughOrbsDialog(final TouchAction backActionOverride) {
		super(0.5f, 0.5f, DIALOG_W, DIALOG_H);

		float bw = 512f / 3f * GameConfig.msm * 0.8f;
		float bh = 128f / 3f * GameConfig.msm * 1.2f;
		float bx = (fx - fw / 2f + 260f / 3f * GameConfig.msm);
		float by = (fy - fh / 2f + (120f / 3) * GameConfig.msm);
		ImgButton btnOk = new ImgButton(bx, by, bw, bh);
		btnOk.text = WDUtils.getLocString(R.string.get_orbs);
		btnOk.fontSizeMultp = 0.5f;
		btnOk.action = new TouchAction() {
			@Override
			public void onTouch() {
				// Screen switch by string key; no dialog is released here.
				ScreenManager.instance.goTo("SHOP");
			}
		};

		buttons.add(btnOk);

		bx = (fx - fw / 2 + 600f / 3 * GameConfig.msm);
		by = (fy - fh / 2 + (120f / 3) * GameConfig.msm);
		ImgButton btnBack = new ImgButton(bx, by, bw, bh);
		btnBack.flipX = true;
		btnBack.text = WDUtils.getLocString(R.string.back);
		btnBack.fontSizeMultp = 0.5f;
		btnBack.action = new TouchAction() {
			@Override
			public void onTouch() {
				if (backActionOverride != null) {
					backActionOverride.onTouch();
				} else {
					ScreenManager.instance.releaseDialog();
				}
			}
		};

		buttons.add(btnBack);
	}

	@Override
	public void doDrawContent(GL10 gl) {
		super.doDrawContent(gl);

		// The text box is inset by 12/64 of BORDER_W on each side and loses a further 10% of the
		// width. The text starts 7% of the width inside the inset and 200/3 × msm below the top
		// edge.
		float borderDiff = 12f / 64f * BORDER_W;
		float lineW = fw - borderDiff * 2 - fw * 0.1f;
		float tx = fx - fw / 2f + borderDiff + fw * 0.07f;
		float ty = fy + fh / 2f + borderDiff - 200f / 3f * GameConfig.msm;
		FontDrawer.getInstance().drawMultipleLinesLeftX(gl, text, tx, ty, lineW, 0.5f, false);
	}

}
