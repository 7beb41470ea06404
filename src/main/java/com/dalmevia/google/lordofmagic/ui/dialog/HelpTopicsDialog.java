/*
 * Lists help topics chosen by iterateTopics as rows of a Read button beside the topic title, plus
 * a back button that releases the dialog. The constructor and the draw pass walk the topics
 * through the same iterateTopics, so buttons and titles share row positions. Scrolling moves
 * titles by a GL translation of overscroll and moves buttons by shifting their y, both clamped to
 * 0..280. Touching a Read button opens that topic as a sub-dialog, and the current input
 * controller is saved so releasing the sub-dialog can restore it.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.ThreadManager;
import com.dalmevia.google.lordofmagic.help.HelpManager;
import com.dalmevia.google.lordofmagic.help.HelpTopic;
import com.dalmevia.google.lordofmagic.input.AbstractTouchController;
import com.dalmevia.google.lordofmagic.input.HelpDialogBtnIC;
import com.dalmevia.google.lordofmagic.input.InputController;
import com.dalmevia.google.lordofmagic.screen.GameScreen;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class HelpTopicsDialog extends BaseHelpDialog{
	
	private static final float w = (Camera.viewWidth * 0.9f) / GameConfig.msm;
	private static final float h = (Camera.viewHeight * 0.75f) / GameConfig.msm;

	private BaseDialog subDialog;
	
	private float overscroll = 0;
	
	private float topicsYTranslateMIN = 0;
	private float topicsYTranslateMAX = 280f;
	
	/**
	 * Row pitch, equal to btnH, so each row is one button high.
	 */
	private static float lineH = (64f * GameConfig.msm) / 1.5f;
	
	private ArrayList<HelpTopicButton> helpButtons = new ArrayList<HelpTopicButton>();
	
	private ArrayList<HelpTopic> helpTopics = HelpManager.getInstance().getHelpTopics();
	/**
	 * Strips {next_line} markers first; titles that fit the text column go on one line, nudged
	 * down level with the button, and longer ones wrap to the column width starting at the row's
	 * y.
	 */
	private TopicsCoordinatesIterator drawerIterator = new TopicsCoordinatesIterator() {
		
		@Override
		public void onItem(GL10 gl, HelpTopic t, float y) {
			String topic = t.getTopic();
			topic = topic.replace("{next_line}", "");
			float tw = FontDrawer.getInstance().calculateTextWidth(topic, 0.4f, false);
			float lineW = textRightX - textLeftX;
			if (tw <= lineW) {
				float cy = y - ((11.2f*GameConfig.msm)/1.5f);
				FontDrawer.getInstance().drawTextLeftX(gl, topic, textLeftX, cy, 0.4f, false);
			} else {
				FontDrawer.getInstance().drawMultipleLinesLeftX(gl, topic, textLeftX, y, lineW, 0.4f, false);
			}
		}
	};
	
	public HelpTopicsDialog() {
		super(0.5f, 0.5f, w, h);
		
		float borderDiff = BORDER_W*12f/64f;
		
		// These locals shadow the dialog size and size the back button only.
		float w = (170.66667f*GameConfig.msm)*1.4f;
		float xDiff = 15f*w/256f;
		float h = 42.666668f*GameConfig.msm*1.5f;
		float btnBackX = fx + xDiff;
		
		float btnBackY = fy - 0.5f*fh + borderDiff;
		
		ImgButton btnBack = new ImgButton(btnBackX, btnBackY, w, h);
		buttons.add(btnBack);
		btnBack.text = WDUtils.getLocString(R.string.back);
		btnBack.fontSizeMultp = 0.5f;
		btnBack.action = new ImgButton.TouchAction() {
			public void onTouch() {
				ScreenManager.instance.releaseDialog();
				
			}
		};
		
		
		// btnX and the text bounds must be set before iterateTopics runs, since its iterators read
		// them.
		btnX = fx - 0.5f*fw + fw*0.1f;
		
		textLeftX = btnX + btnW*1.1f;
		textRightX = fx + 0.5f*fw - borderDiff - fw*0.05f;
		
		
		// One Read button per listed row, added to both lists: buttons receives touches, while
		// helpButtons is drawn and scrolled by this dialog.
		iterateTopics(null, new TopicsCoordinatesIterator() {
			
			@Override
			public void onItem(GL10 gl, HelpTopic t, float y) {
				float x = btnX + btnW/2f;
				HelpTopicButton btn = new HelpTopicButton(x, y, btnW, btnH);
				btn.topic = t;
				btn.text = WDUtils.getLocString(R.string.Read);
				btn.textAlign = ImgButton.TEXT_ALIGN_CENTER;
				btn.fontSizeMultp = 0.5f;
				btn.textColorType = ImgButton.TEXT_COLOR_H2;
				btn.canBeDrawnAutomatically = false;
				btn.action = new BtnTouchAction (t);
				buttons.add(btn);
				helpButtons.add(btn);
			}
		});
		
	}
	
	public void doDrawContent(GL10 gl) {
		super.doDrawContent(gl);
		
		gl.glPushMatrix();
		// Titles are offset inside the push/pop; buttons are drawn after the pop because their y
		// already holds the scroll, and they still fall within the scissor.
		gl.glTranslatef(0, overscroll, 0);
		enableScissorForDialog(gl);
		GLDrawConstants.setHTextColor(gl);
		iterateTopics(gl, drawerIterator);
		GLDrawConstants.restoreColor(gl);
		gl.glPopMatrix();
		
		
		int size = helpButtons.size();
		for (int i = 0; i < size; i++) {
			HelpTopicButton b = helpButtons.get(i);
			b.draw(gl);
		}
		disableScissorForDialog(gl);
	}
	
	public void doAfterDraw(GL10 gl) {
		super.doAfterDraw(gl);
		if(subDialog != null) {
			// The sub-dialog is drawn last, behind a dark mask, so it covers the list.
			GameScreen.drawScreenDarkMask(gl);
			subDialog.draw(gl);
		}
	}
	
	private float btnX; 
	private float textLeftX;
	private float textRightX;
	private static float btnW = (128f*GameConfig.msm)/1.5f;
	private static float btnH = (64f*GameConfig.msm)/1.5f;
	HelpDialogBtnIC dialogIC;
	
	public void iterateTopics(GL10 gl, TopicsCoordinatesIterator it) {
		float ydiff = BORDER_W*12f/64f;
		
		// y starts a third of a row below the top inset and drops by lineH before each item; the
		// constructor passes gl as null.
		float y = fy + fh/2f - ydiff - lineH/3f;
		
		int size = helpTopics.size();
		for (int i = 0; i < size; i++) {
			HelpTopic t = helpTopics.get(i);
			// topic 11 is never listed; the others only once they have been shown
			if(t.id != HelpManager.ID_COMPLETED && HelpManager.getInstance().wasTopicShown(t)) {
				y -= lineH;
				it.onItem(gl, t, y);
			}
		}
		
	}
	
	public void onDismiss() {
		super.onDismiss();
		ThreadManager.instance.resume();
	}
	
	
	public void fixOverscroll() {
		// Clamping re-enters scroll with the difference, so the buttons move too: overscroll 270
		// plus scroll(20) gives 290, then scroll(-10) leaves 280, and the buttons end with a net
		// +10 in y.
		if(overscroll < topicsYTranslateMIN) {
			scroll(topicsYTranslateMIN-overscroll);
		}
		if(overscroll > topicsYTranslateMAX) {
			scroll(topicsYTranslateMAX-overscroll);
		}
	}
	
	public void fixTopicButtons(float scroll) {
		for(HelpTopicButton btn: helpButtons) {
			btn.y += scroll;
		}
	}
	
	public void scroll(float scroll) {
		overscroll += scroll;
		fixTopicButtons(scroll);
		fixOverscroll();
		
	}
	
	AbstractTouchController tempContrl;
	public void showSubDialog(BaseDialog d) {
		subDialog = d;
		// Saved before d.onShow so releaseSubDialog can restore it.
		tempContrl = InputController.instance.dialogController;
		d.onShow();
	}
	
	public void releaseSubDialog() {
		subDialog = null;
		InputController.instance.dialogController = tempContrl;
	}
	
	public void onShow() {
		// The game thread stays paused while the dialog is open, and onDismiss resumes it. The new
		// controller shares this dialog's buttons list.
		ThreadManager.instance.pause();
		dialogIC = new HelpDialogBtnIC(this, fx, fy, fw, fh);
		InputController.instance.dialogController = dialogIC;
		dialogIC.buttons = buttons;
	}
	
	interface TopicsCoordinatesIterator {
		void onItem(GL10 gl, HelpTopic t, float y);
	}
	
	class BtnTouchAction implements ImgButton.TouchAction {
		HelpTopic topic;
		public BtnTouchAction(HelpTopic topic) {
			this.topic = topic;
		}
		public void onTouch() {
			// The topic dialog's release action hands input back to this list.
			final HelpTopicDialog d = new HelpTopicDialog(topic);
			d.setOnReleaseAction(new ImgButton.TouchAction() {
				public void onTouch() {
					HelpTopicsDialog.this.releaseSubDialog();
				}
			});
			showSubDialog(d);
		}	
	}
}
