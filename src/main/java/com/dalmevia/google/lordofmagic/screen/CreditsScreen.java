/*
 * Shows the credits screen: a dimmed menu background, a back button to HOME, and two credit blocks
 * that slide in from opposite sides and meet at the centre. longLoad builds the back button and
 * registers this screen's button list with InputController. doDraw draws everything and moves the
 * slide one step per frame.
 */
package com.dalmevia.google.lordofmagic.screen;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.input.ButtonInputController;
import com.dalmevia.google.lordofmagic.input.InputController;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.Drawer;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton.TouchAction;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class CreditsScreen extends GameScreen {

	public ArrayList<ImgButton> buttons = new ArrayList<ImgButton>();
	
	/**
	 * Fraction of the view width for the first block, moving from 1.3 to xEnd; the second block
	 * uses 1 − xMultipl, so it mirrors the first by starting at −0.3.
	 */
	float xMultipl = 1.3f;
	float xEnd = 0.5f;
	float xSpeed;
	
	public CreditsScreen() {
		super("CREDITS");
		// (1.3 − 0.5) / 60 ≈ 0.0133 per frame, so the slide takes about 60 frames.
		xSpeed = (xMultipl - xEnd) / 60;
	}
	
	@Override
	protected void doDraw(GL10 gl) {
		// Dims the background to 60% grey; the colour is restored right after so the buttons and
		// text are not dimmed.
		gl.glColor4f(0.6f, 0.6f, 0.6f, 1.0f);
		GLDrawUtils.drawGameElement(gl, 0.5f * Camera.viewWidth, 0.5f * Camera.viewHeight, 0, Camera.viewWidth, Camera.viewHeight, 0, GLTextures.getInstance().findTexResource(R.drawable.menu_bg));
		GLDrawConstants.restoreColor(gl);

		int size = buttons.size();
		for(int i = 0; i < size; ++i) {
			ImgButton btn = buttons.get(i);
			btn.draw(gl);
		}
		
		GLDrawConstants.setHTextColor(gl);
		float x = Camera.viewWidth * xMultipl;
		float y = Camera.viewHeight * 0.8f;
		FontDrawer.getInstance().drawTextCenterX(gl, WDUtils.getLocString(R.string.gameDevelopment), x, y, 0.6f, false);
		y = Camera.viewHeight * 0.75f;
		FontDrawer.getInstance().drawTextCenterX(gl, WDUtils.getLocString(R.string.YM), x, y, 0.6f, true);

		x = Camera.viewWidth * (1 - xMultipl);
		y = Camera.viewHeight * 0.65f;
		FontDrawer.getInstance().drawTextCenterX(gl, WDUtils.getLocString(R.string.gameArt), x, y, 0.6f, false);
		y = Camera.viewHeight * 0.6f;
		FontDrawer.getInstance().drawTextCenterX(gl, WDUtils.getLocString(R.string.RK), x, y, 0.6f, true);
		
		GLDrawConstants.restoreColor(gl);
		
		// Steps toward xEnd each frame and pins it there once reached, so a last step that lands
		// just past 0.5 is corrected on the next frame.
		if (xMultipl > xEnd)
			xMultipl = xMultipl - xSpeed;
		else
			xMultipl = xEnd;
	}

	@Override
	public void preload(GL10 gl) {
		super.preload(gl);

		// Standard alpha blending, so transparent parts of text and buttons mix with the
		// background.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	@Override
	public void longLoad() {
		Drawer.init();
		
		// Touches reach the buttons only through this controller, which shares the same list that
		// doDraw draws.
		ButtonInputController cntr = new ButtonInputController();
		cntr.buttons = buttons;
		InputController.instance.controllers.add(cntr);
		
		float w = 512/3f*GameConfig.msm * 1.4f;
		float h = 128/3f*GameConfig.msm * 1.5f;
		float y = Camera.viewHeight * 0.2f;
		// The button sits a little right of centre, offset by w·15/256·1.4.
		float x = Camera.viewWidth * 0.5f + w * 15/256 * 1.4f;
		
		ImgButton btn = new ImgButton(x, y, w, h);
		btn.fontSizeMultp = 0.5f;
		btn.textAlign = ImgButton.TEXT_ALIGN_CENTER;
		btn.text = WDUtils.getLocString(R.string.back);
		
		btn.action = new TouchAction() {
		
			@Override
			public void onTouch() {
				ScreenManager.instance.goTo("HOME");
			}
		};
		buttons.add(btn);
		super.longLoad();
	}
}
