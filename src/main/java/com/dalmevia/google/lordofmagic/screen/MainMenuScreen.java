/*
 * Runs the title menu, whose text buttons slide in from the right after loading and slide back out
 * to the right before another screen opens. longLoad syncs language, saves, builds the button
 * column with each button starting w/2 further right than the previous, then sets animationPlay to
 * A_IN. Each doDraw paints the background and advances the slide by one step. Touch actions set
 * nextScreen and nextScreenType and switch to A_OUT; when every button has left the view, doAOut
 * opens nextScreen and, for the slot screen, passes the mode. animationPlay, nextScreen and
 * nextScreenType are shared between the touch callbacks and the draw loop.
 */
package com.dalmevia.google.lordofmagic.screen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.persistance.PersistanceManager;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.Drawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton.TouchAction;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

public class MainMenuScreen extends GameScreen {

	private static final int A_IN = 1;
	private static final int A_OUT = 2;
	private static final int A_NONE = 3;

	/**
	 * Slide state read each frame by updateBtnPosition; with A_NONE the buttons stay where they
	 * are.
	 */
	private int animationPlay = A_NONE;

	/**
	 * endX is the x every button stops at when sliding in; xOutDelay is the gap a button must open
	 * over the one after it before that one starts sliding out.
	 */
	float endX;
	float xOutDelay;

	/**
	 * Pixels moved per frame, scaled by msm: 33.33 at msm 1.
	 */
	float speed = 33.333332f * GameConfig.msm;

	public MainMenuScreen() {
		super("Main Menu");
	}

	String nextScreen;
	/**
	 * -1 means no slot mode is handed to the next screen.
	 */
	int nextScreenType = -1;

	/**
	 * Left empty so this screen draws nothing while loading.
	 */
	@Override
	public void drawLoading(GL10 gl) {
	}

	@Override
	protected void doDraw(GL10 gl) {
		GLDrawUtils.drawGameElement(gl, Camera.viewWidth * 0.5f,
				Camera.viewHeight * 0.5f, 0, Camera.viewWidth,
				Camera.viewHeight, 0, GLTextures.getInstance()
						.findTexResource(R.drawable.menu_bg));

		updateBtnPosition();
	}

	private void updateBtnPosition() {

		if(animationPlay == A_IN) 
		{
			doAIn();
		}
		
		if(animationPlay == A_OUT) 
		{
			doAOut();
		}

	}

	/**
	 * Buttons leave in list order: a button moves only once the one before it is at least
	 * xOutDelay ahead, and the break holds back all later buttons for that frame. At msm 1,
	 * xOutDelay is about 119.5 and speed 33.3, so starting from equal x the next button waits four
	 * frames. Slide-out is finished only when every button has reached viewWidth plus its width.
	 */
	private void doAOut() {
		int size = buttons.size();

		boolean isFinished = true;
		for (int i = 0; i < size; i++) {

			ImgButton btn = buttons.get(i);
			if (i != 0) {

				ImgButton prevBtn = buttons.get((i - 1));
				if (prevBtn.x - btn.x < xOutDelay) {
					isFinished = false;
					break;
				}

			}

			btn.x += speed;
			if (btn.x < Camera.viewWidth + btn.w) {
				isFinished = false;
			}

		}

		if (isFinished) {
			animationPlay = A_NONE;
			// The cast assumes both slot modes go to the SLOTS screen, which goTo has just made
			// current.
			ScreenManager.instance.goTo(nextScreen);
			// 1 = new game, 2 = continue
			if (nextScreenType == SavedSlotsScreen.TYPE_CONTINUE
					|| nextScreenType == SavedSlotsScreen.TYPE_NEW_GAME) {
				
				SavedSlotsScreen s = (SavedSlotsScreen)ScreenManager.instance.screen;
				s.type =  nextScreenType;
			}
		}
	}

	/**
	 * Each button steps left by speed and is clamped at endX; because they start w/2 apart, they
	 * arrive one after another. The state returns to A_NONE one frame after the last button lands,
	 * the first frame on which none moved.
	 */
	private void doAIn() {
		int size = buttons.size();

		boolean isFinished = true;
		for (int i = 0; i < size; i++) {

			ImgButton btn = buttons.get(i);

			if (btn.x > endX) {
				btn.x -= speed;
				isFinished = false;
			}
			if (btn.x < endX) {
				btn.x = endX;
			}

		}

		if (isFinished) {
			animationPlay = A_NONE;
		}

	}

	@Override
	public void preload(GL10 gl) {
		super.preload(gl);
		// Standard alpha blending for the menu's translucent textures.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	public void longLoad() {
		// Language is synced before getLocString reads the button labels below.
		WDUtils.syncLanguage();
		PersistanceManager.getInstance().clearAndSave();

		Drawer.init();

		// At msm 1 a button is about 238.9 by 64 pixels; on views taller than 600 the column is
		// moved down by 50 * msm / 1.5.
		float w = 170.66667f * GameConfig.msm * 1.4f;
		float h = 42.666668f * GameConfig.msm * 1.5f;
		float y = Camera.viewHeight / 1.2f;
		if (Camera.viewHeight > 600) {
			y -= 50 * GameConfig.msm / 1.5f;
		}

		// new game
		float stX = Camera.viewWidth;
		// endX of w/2 also fixes xOutDelay, so buttons slide out in steps of half a button width.
		endX = w / 2;
		xOutDelay = w / 2f;

		stX += w / 2f;
		ImgButton btn = new ImgButton(stX, y, w, h);
		btn.text = WDUtils.getLocString(R.string.new_game);
		btn.fontSizeMultp = 0.5f;
		btn.textAlign = ImgButton.TEXT_ALIGN_LEFT;

		btn.action = new TouchAction() {

			@Override
			public void onTouch() {
				nextScreen = "SLOTS";
				nextScreenType = SavedSlotsScreen.TYPE_NEW_GAME;
				animationPlay = A_OUT;
			}
		};

		buttons.add(btn);

		// continue
		y -= h * 0.9f;
		stX += w / 2f;
		ImgButton btn1 = new ImgButton(stX, y, w, h);

		// Continue is shown disabled when there are no saved games.
		if (!PersistanceManager.getInstance().hasSavedGames()) {
			btn1.isDisabled = true;
		}
		btn1.text = WDUtils.getLocString(R.string.continue_);
		btn1.fontSizeMultp = 0.5f;
		btn1.textAlign = ImgButton.TEXT_ALIGN_LEFT;
		btn1.action = new TouchAction() {

			@Override
			public void onTouch() {
				// With at most one save the game continues directly, without the slide-out; with
				// more, the slot screen opens in continue mode.
				if (!PersistanceManager.getInstance().hasMoreThanOneSavedGame()) {
					PersistanceManager.getInstance().continueLastGame();
				} else {
					nextScreen = "SLOTS";
					nextScreenType = SavedSlotsScreen.TYPE_CONTINUE;
					animationPlay = A_OUT;
					
				}
			}
		};

		buttons.add(btn1);

		// options
		y -= h * 0.9f;
		stX += w / 2f;
		ImgButton btn2 = new ImgButton(stX, y, w, h);
		btn2.text = WDUtils.getLocString(R.string.options);
		btn2.fontSizeMultp = 0.5f;
		btn2.textAlign = ImgButton.TEXT_ALIGN_LEFT;
		btn2.action = new TouchAction() {

			@Override
			public void onTouch() {
				nextScreenType = -1;
				nextScreen = "OPTIONS";
				animationPlay = A_OUT;
			}
		};

		buttons.add(btn2);

		// intro movie
		y -= h * 0.9f;
		// The intro-movie row exists only on views taller than 700; otherwise y is not advanced,
		// so credits takes that row.
		if (Camera.viewHeight > 700) {
			stX += w / 2f;
			ImgButton btn3 = new ImgButton(stX, y, w, h);
			btn3.text = WDUtils.getLocString(R.string.intro_movie);
			btn3.fontSizeMultp = 0.5f;
			btn3.textAlign = ImgButton.TEXT_ALIGN_LEFT;
			btn3.action = new TouchAction() {

				@Override
				public void onTouch() {
					((Activity) WDUtils.getContext()).startActivity(new Intent(
							Intent.ACTION_VIEW, Uri
									.parse("http://www.youtube.com/watch?v="
											+ "7fs1hJVCMH4")));
				}
			};

			buttons.add(btn3);
			y -= h * 0.9f;
		}

		// credits
		stX += w / 2f;
		ImgButton btn3 = new ImgButton(stX, y, w, h);
		btn3.text = WDUtils.getLocString(R.string.credits);
		btn3.fontSizeMultp = 0.5f;
		btn3.textAlign = ImgButton.TEXT_ALIGN_LEFT;
		btn3.action = new TouchAction() {

			@Override
			public void onTouch() {
				nextScreenType = -1;
				nextScreen = "CREDITS";
				animationPlay = A_OUT;

			}
		};

		buttons.add(btn3);

		// exit
		y -= h * 0.9f;
		stX += w / 2f;
		ImgButton btn4 = new ImgButton(stX, y, w, h);
		btn4.text = WDUtils.getLocString(R.string.exit);
		btn4.fontSizeMultp = 0.5f;
		btn4.textAlign = ImgButton.TEXT_ALIGN_LEFT;
		btn4.action = new TouchAction() {

			@Override
			public void onTouch() {
				nextScreenType = -1;
				OpenGLActivity.instance.finish();

			}
		};

		buttons.add(btn4);
		
		// test challanges button
		y -= h * 0.9f;
		stX += w / 2f;
		btn4 = new ImgButton(stX, y, w, h);
		btn4.text = "test chalanges";
		btn4.fontSizeMultp = 0.5f;
		btn4.textAlign = ImgButton.TEXT_ALIGN_LEFT;
		btn4.action = new TouchAction() {

			@Override
			public void onTouch() {
				ScreenManager.instance.goTo("HOME");
			}
		};

		buttons.add(btn4);
		

		y -= h * 0.9f;
		

		// Set last, so the slide-in begins on the first draw after loading.
		animationPlay = A_IN;

		super.longLoad();
	}
	
	

}
