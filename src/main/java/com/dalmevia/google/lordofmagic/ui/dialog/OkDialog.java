/*
 * A message dialog with a single OK button. Tapping the button closes the dialog and then runs the
 * optional action. The text is drawn in the header colour with the same inset layout as
 * OkCancelDialog.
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

/**
 * Ok对话框，只有一个Ok按钮的对话框
 */
public class OkDialog extends BaseDialog {

	private static final float DIALOG_W = 860f / 3;
	private static final float DIALOG_H = 600f / 3;

	private String text;
	private TouchAction okAction;

	public OkDialog(String text, final TouchAction okAction) {
		super(0.5f, 0.5f, DIALOG_W, DIALOG_H);
		this.text = text;
		this.okAction = okAction;

		float bw = 512f / 3f * GameConfig.msm * 0.8f;
		float bh = 128f / 3f * GameConfig.msm * 1.2f;
		// A single button, so it is centred horizontally on the dialog.
		float bx = fx;
		float by = (fy - fh / 2f + (120f / 3) * GameConfig.msm);
		ImgButton btnOk = new ImgButton(bx, by, bw, bh);
		btnOk.text = WDUtils.getLocString(R.string.ok);
		btnOk.fontSizeMultp = 0.5f;
		btnOk.action = new TouchAction() {
			@Override
			public void onTouch() {
				ScreenManager.instance.releaseDialog();
				// Reads the field through OkDialog.this because the constructor parameter has the
				// same name. A null action just closes the dialog.
				if (OkDialog.this.okAction != null) {
					OkDialog.this.okAction.onTouch();
				}
			}
		};

		buttons.add(btnOk);
	}

	@Override
	public void doDrawContent(GL10 gl) {
		super.doDrawContent(gl);
		float borderDiff = 12f / 64f * BORDER_W;
		float lineW = fw - borderDiff * 2 - fw * 0.1f;
		float tx = fx - fw / 2f + borderDiff + fw * 0.07f;
		// With msm = 1 the text starts 225/3 / 1.5 = 50 below the top edge, plus the 12/64 ×
		// BORDER_W inset.
		float ty = fy + fh / 2f + borderDiff - 225f / 3f * GameConfig.msm / 1.5f;
		GLDrawConstants.setHTextColor(gl);
		FontDrawer.getInstance().drawMultipleLinesLeftX(gl, text, tx, ty, lineW, 0.4f, false);
		GLDrawConstants.restoreColor(gl);
	}

}
