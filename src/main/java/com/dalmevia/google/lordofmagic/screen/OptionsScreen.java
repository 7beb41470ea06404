/*
 * Options menu with a music toggle, a language switch and a back button. The buttons slide in from
 * the right when the screen opens and slide out before it leaves. longLoad places them in a column
 * off-screen, each further right than the last, and starts the slide-in. doDraw draws the
 * background and buttons, advances whichever animation is active and prints the version label. The
 * back button only sets the target screen and starts the slide-out, and doAOut calls
 * ScreenManager.goTo once every button has passed the right edge.
 */
package com.dalmevia.google.lordofmagic.screen;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.MusicManager;
import com.dalmevia.google.lordofmagic.OpenGLActivity;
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
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class OptionsScreen extends GameScreen {

	private static final int A_NONE = 3;
	private static final int A_OUT = 2;
	private static final int A_IN = 1;
	ImgButton btnMusic;
	ImgButton btnBack;
	ImgButton btnLanguage;

	/**
	 * A_IN slides the buttons in, A_OUT slides them out, and A_NONE leaves them still.
	 */
	private int animationPlay = A_NONE;

	/**
	 * Also handed to the ButtonInputController in longLoad, so touch handling and drawing use the
	 * same buttons.
	 */
	public ArrayList<ImgButton> buttons = new ArrayList<ImgButton>();
	float endX;
	String nextScreen;
	/**
	 * Set to w/2. It is both the step between starting x positions and the gap each button must
	 * lead the next by during the slide-out.
	 */
	float xOutDelay;
	private String sversion = "";
	public OptionsScreen() {
		super("OPTIONS");
	}

	@Override
	protected void doDraw(GL10 gl) {
		GLDrawUtils.drawGameElement(gl, 0.5f * Camera.viewWidth, 0.5f * Camera.viewHeight, 0, 
				Camera.viewWidth, Camera.viewHeight, 0, GLTextures.getInstance().findTexResource(R.drawable.menu_bg));
		int size = buttons.size();
		for (int i = 0; i < size; i++) {
			ImgButton btn = buttons.get(i);
			btn.draw(gl);
		}
		updateBtnPosition();	
		GLDrawConstants.setHTextColor(gl);
		FontDrawer.getInstance().drawTextLeftX(gl, sversion, Camera.viewWidth * 0.08f, Camera.viewHeight * 0.02f, 0.4f, false);
		GLDrawConstants.restoreColor(gl);
	}

	private void updateBtnPosition() {
		if (animationPlay == A_IN)
			doAIn();

		if (animationPlay == A_OUT)
			doAOut();
	}

	/**
	 * Pixels per draw call: about 33.3*msm, so 50 at msm 1.5.
	 */
	float speed = 1000f/30f * GameConfig.msm; 
	private void doAOut() {
		int size = buttons.size();
		boolean isFinished = true; 
		for (int i = 0; i < size; i++) {
			ImgButton btn = buttons.get(i);
			// A button moves only once the one before it leads by at least xOutDelay. The break
			// also holds back every button after it.
			if (i != 0 && buttons.get(i - 1).x - btn.x < xOutDelay) {
				isFinished = false;
				break;
			}
			btn.x += speed;
			// Finishes only when every button has moved past viewWidth + its width.
			if (btn.x < Camera.viewWidth + btn.w)
				isFinished = false;
		}
		if (isFinished) {
			animationPlay = A_NONE;
			ScreenManager.instance.goTo(nextScreen);
		}
	}

	private void doAIn() {
		int size = buttons.size();
		boolean isFinished = true;
		for (int i = 0; i < size; i++) {
			ImgButton btn = buttons.get(i);
			// Example: endX 100, x 130 and speed 50 move the button to 80, then clamp it to 100.
			// That pass is unfinished, and the next pass finds nothing to move.
			if (btn.x > endX) {
				btn.x -= speed;
				isFinished = false;
			}
			if (btn.x < endX) {
				btn.x = endX;
			}
		}
		if (isFinished)	
			animationPlay = A_NONE;
	}

	@Override
	public void preload(final GL10 gl) {
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	public void longLoad() {
		Drawer.init();
		
		ButtonInputController cntr = new ButtonInputController();
		cntr.buttons = buttons;
		InputController.instance.controllers.add(cntr);

		// At msm 1.5 the button is about 358 by 96 pixels.
		float w = 128f/3f*4f * GameConfig.msm * 1.4f;
		float h = 128f/3f * GameConfig.msm * 1.5f;

		float y = Camera.viewHeight / 1.2f;

		// On views taller than 600 pixels the column starts 50*msm/1.5 lower.
		if (Camera.viewHeight > 600)
			y -= 50f * GameConfig.msm / 1.5f;

		float stX = Camera.viewWidth;
		endX = w / 2;
		xOutDelay = w/2;
		stX += xOutDelay;
		btnMusic = new ImgButton(stX, y, w, h);
		btnMusic.fontSizeMultp = 0.5f;
		btnMusic.textAlign = ImgButton.TEXT_ALIGN_LEFT;
		btnMusic.action = new ImgButton.TouchAction() {

			@Override
			public void onTouch() {
				boolean value = MusicManager.getInstance().isMusicEnabled();
				MusicManager.getInstance().setMusicEnabled(!value);
				updateText();
			}
		};
		buttons.add(btnMusic);

		y -= h * 0.9f;
		stX += xOutDelay;
		btnLanguage = new ImgButton(stX, y, w, h);
		btnLanguage.fontSizeMultp = 0.5f;
		btnLanguage.textAlign = ImgButton.TEXT_ALIGN_LEFT;
		btnLanguage.action = new ImgButton.TouchAction() {

			@Override
			public void onTouch() {
				WDUtils.changeLanguage();
				updateText();
			}
		};
		buttons.add(btnLanguage);

		// Two steps down leave an empty row between the language and back buttons.
		y -= h * 0.9f;

		y -= h * 0.9f;
		stX += xOutDelay;
		btnBack = new ImgButton(stX, y, w, h);
		btnBack.fontSizeMultp = 0.5f;
		btnBack.textAlign = ImgButton.TEXT_ALIGN_LEFT;
		btnBack.action = new ImgButton.TouchAction() {

			@Override
			public void onTouch() {
				nextScreen = "HOME";
				animationPlay = A_OUT;
			}
		};
		buttons.add(btnBack);
		y -= h * 0.9f;
		updateText();
		animationPlay = A_IN;
		
		// sversion stays empty if the package lookup fails.
		try  {
		    PackageInfo  pInfo = OpenGLActivity.instance.getPackageManager().getPackageInfo(OpenGLActivity.instance.getPackageName(), 0);
		    sversion = "GP " + pInfo.versionName; 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		super.longLoad();
	}

	/**
	 * Rebuilds every label from the current settings, so it is called after each toggle. An
	 * unlisted language value leaves the language label with nothing after the colon.
	 */
	public void updateText() {
		btnMusic.text = WDUtils.getLocString(R.string.music) + ": " + 
			(MusicManager.getInstance().isMusicEnabled() ? WDUtils.getLocString(R.string.on) : WDUtils.getLocString(R.string.off));
		btnBack.text = WDUtils.getLocString(R.string.back);
		btnLanguage.text = WDUtils.getLocString(R.string.lang) + ": ";
		// language type: 1 system, 2 English, 3 Russian, 4 German, 5 French, 6 Italian
		switch (GameConfig.languageType) {
		case GameConfig.LANGUAGE_TYPE_ENG:	
			btnLanguage.text += "Eng";
			break;
		case GameConfig.LANGUAGE_TYPE_RUS:	
			btnLanguage.text += WDUtils.getLocString(R.string.rus);
			break;
		case GameConfig.LANGUAGE_TYPE_DE:
			btnLanguage.text += "De";
			break;
		case GameConfig.LANGUAGE_TYPE_FR:
			btnLanguage.text += "Fra";
			break;
		case GameConfig.LANGUAGE_TYPE_IT:
			btnLanguage.text += "It";
			break;
		case GameConfig.LANGUAGE_TYPE_SYSTEM:
			btnLanguage.text += WDUtils.getLocString(R.string.sys);
			break;
		}
	}
}
