/*
 * A generic confirmation dialog with a message and two buttons. Both buttons close the dialog
 * before running their action. The OK action is always called, while the cancel action runs only
 * when it is non-null. The message is drawn in the header text colour, wrapped inside the border.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton.TouchAction;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

public class OkCancelDialog extends BaseDialog {

	private static final float DIALOG_W = 860f / 3;
	private static final float DIALOG_H = 600f / 3;

	private String text;
	private TouchAction okAction;
	private TouchAction cancelAction;

	/**
	 * Uses the standard OK and cancel labels and has no cancel action.
	 */
	public OkCancelDialog(String text, final TouchAction newOkAction) {
		this(text, newOkAction, null, R.string.ok, R.string.cancel);
	}

	public OkCancelDialog(String text, final TouchAction newOkAction, final TouchAction newCancelAction, int okTextId,
			int cancelTextId) {
		super(0.5f, 0.5f, DIALOG_W, DIALOG_H);
		this.text = text;
		this.okAction = newOkAction;
		this.cancelAction = newCancelAction;

		float bw = 512f / 3f * GameConfig.msm * 0.8f;
		float bh = 128f / 3f * GameConfig.msm * 1.2f;
		float bx = (fx - fw / 2f + 260f / 3f * GameConfig.msm);
		float by = (fy - fh / 2f + (120f / 3) * GameConfig.msm);
		ImgButton btnOk = new ImgButton(bx, by, bw, bh);
		btnOk.text = WDUtils.getLocString(okTextId);
		btnOk.fontSizeMultp = 0.5f;
		btnOk.action = new TouchAction() {
			@Override
			public void onTouch() {
				// The dialog is released before okAction runs. okAction is called without a null
				// check, so it must be non-null.
				ScreenManager.instance.releaseDialog();
				okAction.onTouch();
			}
		};

		buttons.add(btnOk);

		bx = (fx - fw / 2 + 600f / 3 * GameConfig.msm);
		by = (fy - fh / 2 + (120f / 3) * GameConfig.msm);
		ImgButton btnBack = new ImgButton(bx, by, bw, bh);
		btnBack.flipX = true;
		btnBack.text = WDUtils.getLocString(cancelTextId);
		btnBack.fontSizeMultp = 0.5f;
		btnBack.action = new TouchAction() {
			@Override
			public void onTouch() {
				ScreenManager.instance.releaseDialog();
				if (cancelAction != null) {
					cancelAction.onTouch();
				}
			}
		};

		buttons.add(btnBack);
	}

	@Override
	public void doDrawContent(GL10 gl) {
		super.doDrawContent(gl);
		float borderDiff = 12f / 64f * BORDER_W;
		float lineW = fw - borderDiff * 2 - fw * 0.1f;
		float tx = fx - fw / 2f + borderDiff + fw * 0.07f;
		// Starts the text 225/3 / 1.5 = 50 × msm below the top edge, adjusted by the border inset.
		float ty = fy + fh / 2f + borderDiff - 225f / 3f * GameConfig.msm / 1.5f;
		// The colour is restored after the text so that later drawing is not tinted.
		GLDrawConstants.setHTextColor(gl);
		FontDrawer.getInstance().drawMultipleLinesLeftX(gl, text, tx, ty, lineW, 0.4f, false);
		GLDrawConstants.restoreColor(gl);
	}

}
