/*
 * Modal help dialog showing a topic's title, an optional animated image and a wrapped description.
 * It is built with zero size because sizing needs the GL instance to load images: the first
 * doBeforeDraw loads them, computes the height, places the frame and creates the OK button.
 * Pressing OK only sets a flag, and the next doBeforeDraw releases the image and then closes the
 * dialog or runs a custom release action. During a fight, showing the dialog pauses the thread
 * manager and dismissing it resumes it.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.ThreadManager;
import com.dalmevia.google.lordofmagic.help.HelpTopic;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

public class HelpTopicDialog extends BaseDialog {
	boolean needInit = true;
	boolean doExitOnDraw = false;

	private HelpTopic topic;
	private GameTexResource topicImg;
	private GameTexResource resBg;

	private ImgButton btnBack;
	/**
	 * Counts drawn frames; each image frame is held for five of them.
	 */
	private int animIndex = 0;

	private ImgButton.TouchAction onReleaseAction;

	/**
	 * Static finals, computed once at class load from the Camera size at that moment, in units
	 * divided by msm.
	 */
	private static final float minW = (Camera.viewWidth * 0.95f) / GameConfig.msm;
	private static final float maxH = (Camera.viewHeight * 0.95f) / GameConfig.msm;

	public HelpTopicDialog(HelpTopic topic) {
		super(0, 0, 0, 0);

		this.topic = topic;

	}

	@Override
	public void doBeforeDraw(GL10 gl) {
		super.doBeforeDraw(gl);

		if (needInit) {
			needInit = false;

			// Height starts at 20% of the view, grows by the image height and an estimate of the
			// description's lines, then is capped at maxH.
			float dw = minW;
			float dh = (0.2f * Camera.viewHeight) / GameConfig.msm;
			// init height
			if (topic.imgName != null) {
				topicImg = GLTextures.getInstance().loadHelpTopicRes(gl, topic.imgName);

			}
			if (topicImg != null) {
				if (topic.useBg) {
					dh += 200.0f;
					resBg = GLTextures.getInstance().loadHelpTopicRes(gl, "help_ulty_bg");
				} else {
					// msm cancels here, leaving the image's drawn height from doDrawContent
					// expressed back in unscaled units.
					dh += (topicImg.getHeight() * topic.imgSizeMultipl * GameConfig.msm / 1.5f) / GameConfig.msm;
				}
			}
			float descW = FontDrawer.getInstance().calculateTextWidth(topic.getDescription(), 0.4f, false);

			// Description width over the dialog's pixel width estimates the line count, and each
			// line adds 45: a text three times the dialog width adds 135/msm.
			dh += ((descW / (dw * GameConfig.msm)) * 45.0f) / (GameConfig.msm);

			if (dh > maxH) {
				dh = maxH;
			}

			this.setCoordinates(0.5f, 0.5f, dw, dh);

			// Same border inset as doDrawContent; the button sits near the bottom edge, right of
			// center by xDiff.
			float borderDiff = BORDER_W * 12.0f / 64;
			
			// button
			float w = 170.66666666666666666666666666667f * GameConfig.msm * 1.2f;
			float xDiff = 15f * w / 256;
			float h = (42.666666666666666666666666666667f * GameConfig.msm) * 1.2f;

			float btnX = fx + xDiff;
			float btnY = fy - fh / 2 + borderDiff;

			btnBack = new ImgButton(btnX, btnY, w, h);
			buttons.add(btnBack);
			btnBack.text = WDUtils.getLocString(R.string.ok);
			btnBack.fontSizeMultp = 0.5f;
			btnBack.action = new ImgButton.TouchAction() {
				@Override
				public void onTouch() {
					doExitOnDraw = true;
				}
			};

		}

		// Handled here rather than in the touch callback so that a GL instance is at hand to
		// release the image.
		if (doExitOnDraw) {
			if (topicImg != null && !topicImg.name.equals("icon_btn_menu")) {
				// do not kill menu button icon
				topicImg.release(gl);
			}
			// A custom release action, given through setOnReleaseAction, replaces the default
			// dismissal.
			if (onReleaseAction != null) {
				onReleaseAction.onTouch();
			} else {
				ScreenManager.instance.releaseDialog();
			}
		}
	}

	@Override
	public void doDrawContent(GL10 gl) {
		super.doDrawContent(gl);

		float borderDiff = BORDER_W * 12.0f / 64;

		float lineW = fw - 2 * borderDiff - fw * 0.1f;

		float ty = fy + fh / 2 + borderDiff - (75 * GameConfig.msm / 1.5f);
		// draw topic name
		String header = topic.getTopic();

		GLDrawConstants.setHTextColor(gl);
		FontDrawer.getInstance().drawMultipleLinesCenterX(gl, header, fx, ty, lineW, 0.5f, true);
		GLDrawConstants.restoreColor(gl);

		// A title that wraps, or that carries an explicit {next_line} marker, gets one extra
		// line's drop before the image.
		if (FontDrawer.getInstance().calculateTextWidth(header, 0.5f, true) > lineW || header.contains("{next_line}")) {
			ty -= 32.0f * GameConfig.msm / 1.5f;
		}

		float iw, ih = 0, iBgh = 0;

		// draw bg
		if (topic.useBg) {
			iw = (256.0f * GameConfig.msm) / 1.5f;
			iBgh = (300.0f * GameConfig.msm) / 1.5f;
			GLDrawUtils.drawGameElement(gl, fx, ty - iBgh / 2, 0, iw, iBgh, 0, resBg);
		}

		// draw image
		if (topicImg != null) {
			iw = (topicImg.getWidth() * topic.imgSizeMultipl * GameConfig.msm) / 1.5f;
			ih = (topicImg.getHeight() * topic.imgSizeMultipl * GameConfig.msm) / 1.5f;

			ty -= ih / 2;

			animIndex++;

			// With 3 frames, animIndex 0 to 14 shows frames 0, 1 and 2 for five draws each, and
			// reaching 15 resets to frame 0.
			int frameIndex = animIndex / 5;
			if (frameIndex >= topicImg.getFramesCount()) {
				frameIndex = 0;
				animIndex = 0;
			}
			topicImg.setFrameNumber(frameIndex);

			GLDrawUtils.drawGameElement(gl, fx, ty, 0, iw, ih, 0, topicImg);
		}

		// draw description
		float tx = (fx - fw / 2) + borderDiff + 0.05f * fw;

		// With a background, ih/2 + ty returns to the top of the picture area and subtracting iBgh
		// reaches the background's bottom; without one, text starts below the image, or at the
		// title position when ih is 0.
		if (iBgh != 0) {
			// means has bg
			ty = ih / 2 + ty - iBgh - 40.0f * GameConfig.msm / 1.5f;
		} else {
			ty = ty - ih / 2 - 40.0f * GameConfig.msm / 1.5f;
		}

		// draw
		String text = topic.getDescription();
		GLDrawConstants.setHTextColor(gl);
		FontDrawer.getInstance().drawMultipleLinesLeftX(gl, text, tx, ty, lineW, 0.4f, false);
		GLDrawConstants.restoreColor(gl);

	}

	/**
	 * Pause and resume are paired across onShow and onDismiss, each guarded by its own isInFight
	 * check.
	 */
	@Override
	public void onShow() {
		super.onShow();

		if (ScreenManager.instance.isInFight()) {
			ThreadManager.instance.pause();
		}
	}

	@Override
	public void onDismiss() {
		super.onDismiss();

		if (ScreenManager.instance.isInFight()) {
			ThreadManager.instance.resume();
		}

	}

	public void setOnReleaseAction(ImgButton.TouchAction action) {
		this.onReleaseAction = action;
	}

}
