/*
 * Builds and draws the challenges menu: six challenge buttons sit left and right of a column of
 * fire, ice and death school icons, a seventh is centred below, and a corner button opens the
 * OpenFeint dashboard. preload requests the CH_MAIN_SCREEN texture set and looks up the textures
 * and builds the buttons only once that set has loaded. longLoad starts OpenFeint on the first
 * visit and on later visits offers a login, then refreshes scores and the user name. doDraw reads
 * each challenge's scores from OpenFeintDataManager every frame, using the order in which the
 * challenge buttons were added as the challenge index.
 */
package com.dalmevia.google.lordofmagic.screen;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.OpenFeintDataManager;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoManager;
import com.dalmevia.google.lordofmagic.res.AfterTexturesLoadedListener;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.AnimEffect;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.ui.dialog.ChImgButton;
import com.dalmevia.google.lordofmagic.ui.dialog.ChallangeDetailsDialog;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton.TouchAction;
import com.dalmevia.google.lordofmagic.ui.dialog.OkCancelDialog;
import com.dalmevia.google.lordofmagic.ui.dialog.OkDialog;
import com.dalmevia.google.lordofmagic.utils.WDUtils;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import javax.microedition.khronos.opengles.GL10;

public class ChalangesScreen extends GameScreen {

	private GameTexResource resBg;
	/**
	 * Normal textures of the seven challenge buttons; the ...P fields below hold the pressed
	 * versions of the same seven.
	 */
	private GameTexResource resChF1, resChF2,  resChI1, resChI2, resChD1, resChD2, resU;
	private GameTexResource resIce, resFire, resDeath, resOF;
	private GameTexResource resChF1P, resChF2P,  resChI1P, resChI2P, resChD1P, resChD2P, resUP;
	/**
	 * Texture for the looping animation drawn in place of the OpenFeint button while data loads.
	 */
	private GameTexResource resOfLoading;
	
	/**
	 * Header name, cut to at most 15 characters; userNameSmall is cut to at most 10 for score
	 * lines. Both stay empty until a current OpenFeint user exists.
	 */
	private String userName     = "";
	private String userNameSmall = "";
	
	
	private ImgButton ofButton;
	private AnimEffect ofAnim;
	
	/**
	 * Vertical gap between rows; the icons in doDraw and the button rows in prepareButtons both
	 * step down by this, which keeps them aligned.
	 */
	float yDiff  = Camera.viewHeight * 0.2f;
	/**
	 * Side of each school icon: 1024/12 ≈ 85.3, scaled by GameConfig.msm.
	 */
	float icSize = 1024/12f*GameConfig.msm; 
	/**
	 * Horizontal centre of the icon column; challenge buttons are placed relative to it.
	 */
	float baseX  = (Camera.viewWidth/2);
	
	public ChalangesScreen() {
		super("CHALANGES");
	}
	
	
	public void preload(final GL10 gl) {
		super.preload(gl);
		// The listener runs once the set is loaded, so the buttons built inside it get textures
		// that were actually found.
		this.setDynamicTextureToLoad(GLTextures.DynamicTexturesSet.CH_MAIN_SCREEN, new AfterTexturesLoadedListener() {
			
			@Override
			public void doAfter() {
				resBg      = GLTextures.getInstance().findTexResource(R.drawable.challenges_back);
				resChF1    = GLTextures.getInstance().findTexResource(R.drawable.ch_f_1);
				resChF2    = GLTextures.getInstance().findTexResource(R.drawable.ch_f_2);
				resChI1    = GLTextures.getInstance().findTexResource(R.drawable.ch_i_1);
				resChI2    = GLTextures.getInstance().findTexResource(R.drawable.ch_i_2);
				resChD1    = GLTextures.getInstance().findTexResource(R.drawable.ch_d_1);
				resChD2    = GLTextures.getInstance().findTexResource(R.drawable.ch_d_2);
				resU       = GLTextures.getInstance().findTexResource(R.drawable.ch_u);
				
				resChF1P    = GLTextures.getInstance().findTexResource(R.drawable.ch_f_1_press);
				resChF2P    = GLTextures.getInstance().findTexResource(R.drawable.ch_f_2_press);
				resChI1P    = GLTextures.getInstance().findTexResource(R.drawable.ch_i_1_press);
				resChI2P    = GLTextures.getInstance().findTexResource(R.drawable.ch_i_2_press);
				resChD1P    = GLTextures.getInstance().findTexResource(R.drawable.ch_d_1_press);
				resChD2P    = GLTextures.getInstance().findTexResource(R.drawable.ch_d_2_press);
				resUP       = GLTextures.getInstance().findTexResource(R.drawable.ch_u_press);
				
				resIce     = GLTextures.getInstance().findTexResource(R.drawable.ic_skills_ice_big);
				resFire    = GLTextures.getInstance().findTexResource(R.drawable.ic_skills_fire_big);
				resDeath   = GLTextures.getInstance().findTexResource(R.drawable.ic_skills_death_big);
				resOF      = GLTextures.getInstance().findTexResource(R.drawable.icon_openfeint);
				resOfLoading   = GLTextures.getInstance().findTexResource(R.drawable.icon_of_loading);
				
				prepareButtons();
			}
		});		
	}

	@Override
	public void longLoad() {
		// The first visit only starts OpenFeint; the login prompt appears on later visits, and not
		// while a load is still running.
		if(!GameConfig.wasOFInitialised) {
			GameConfig.wasOFInitialised = true;
			OpenFeintDataManager.initialise();
		} else {
			if(!OpenFeint.isUserLoggedIn() && !OpenFeintDataManager.instance.isLoading) {
				OkCancelDialog d = new OkCancelDialog(WDUtils.getLocString(R.string.you_are_not_logged_to_feint), 
					                                  new ImgButton.TouchAction() {
						@Override
						public void onTouch() {
							OpenFeint.login();
						}
					}, null, R.string.login, R.string.cancel);
				ScreenManager.instance.showDialogOnTop(d);
			}
		}
		
		OpenFeintDataManager.instance.refreshIfNeeded();
		populateUserName();
		super.longLoad();
	}
	
	public void populateUserName() {
		if(OpenFeint.getCurrentUser() != null) {
			userName = OpenFeint.getCurrentUser().name;
			String original = userName;
			// Example: a 20-character name becomes its first 12 characters plus "...", 15 in all;
			// names of 15 or fewer stay whole.
			if(userName != null && userName.length() > 15) {
				userName = userName.substring(0, 12) + "...";
			}

			// The short form is cut from the full name, not from the already shortened header
			// name.
			userNameSmall = getSmallName(original);
		}
	}
	
	private String getSmallName(String original) {
		String userNameText = original;
		// Names over 10 characters become their first 8 plus ". ", so a 12-character name yields
		// 10 characters; null is returned unchanged.
		if(userNameText != null && userNameText.length() > 10) {
			userNameText = userNameText.substring(0, 8) + ". ";
		}
		return userNameText;
	}


	public void release(GL10 gl) {
		super.release(gl);
		// Textures of the set are released only when a GL context is given.
		if (gl != null){
			GLTextures.getInstance().releaseDynamicRes(gl, GLTextures.DynamicTexturesSet.CH_MAIN_SCREEN);			
		}
	}

	@Override
	protected void doDraw(GL10 gl) {
		// Re-read every frame so a login made while this screen is open shows up without reloading
		// it.
		populateUserName();
		float py = Camera.viewHeight * 0.75f;
		GLDrawUtils.drawGameElement(gl, Camera.viewWidth/2, Camera.viewHeight/2, 0, Camera.viewWidth, Camera.viewHeight, 0, resBg);
		
		// Fire, ice and death icons from top to bottom, starting at 75% of the view height and
		// dropping yDiff each time, the same rows the challenge buttons use.
		GLDrawUtils.drawGameElement(gl, baseX, py, 0, icSize, icSize, 0, resFire);
		py -= yDiff;
		GLDrawUtils.drawGameElement(gl, baseX, py, 0, icSize, icSize, 0, resIce);
		py -= yDiff;
		GLDrawUtils.drawGameElement(gl, baseX, py, 0, icSize, icSize, 0, resDeath);
		
		if(userName != null) {
			FontDrawer.getInstance().drawTextCenterX(
					gl, userName, 0.5f * Camera.viewWidth, 0.825f * Camera.viewHeight, 
	        		0.5f, true);
		}
		
		{
			// idx counts only ChImgButtons, so the plain OpenFeint button is skipped; with the add
			// order in prepareButtons, idx matches the challenge number 0 to 6 passed to each
			// ChallangeDetailsDialog.
			int idx = 0;
			for(ImgButton btn : buttons) {
				if(btn instanceof ChImgButton) {
					drawScoreForIdx(gl, idx++, btn);
				}
			}
		}
		
		// While OpenFeint data loads, the dashboard button is hidden and cannot be touched, and
		// the loading animation plays at its place.
		boolean loading = OpenFeintDataManager.instance.isLoading;
		ofButton.canBeDrawnAutomatically = !loading;
		ofButton.canBeTouched            = !loading;
		if(loading) {
			ofAnim.next();
			ofAnim.process(gl);
		}
		
	}

	private void drawScoreForIdx(GL10 gl, int idx, ImgButton btn) {
		// Text sits below the button's centre and a tenth of its width to the left; index 6, the
		// centred bottom button, keeps its own centre.
		float y = btn.y - btn.h / 1.8f;
		float x = btn.x - btn.w / 10.0f;
		if(idx == 6) x = btn.x;
		Score s = OpenFeintDataManager.instance.getTopScore(idx);
		// With no top score for this challenge, no text is drawn.
		if(s != null) {
			boolean isMine = OpenFeintDataManager.instance.isMineScore(s);
			// The top score is white when it is the user's own and otherwise uses the highlight
			// text colour.
			if(isMine) {
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			} else {
				GLDrawConstants.setHTextColor(gl);
			}
			
			FontDrawer.getInstance().drawTextCenterX(gl, getSmallName(s.user.name) + " " + s.score, x, y, 0.4f, false);
			
			// When someone else holds the top score and the user is logged in, the user's own
			// score is drawn a quarter button height lower in teal.
			if(!isMine && OpenFeint.isUserLoggedIn()) {
				int score = OpenFeintDataManager.instance.getMineScore(idx);
				y -= btn.h / 4.2f;
				gl.glColor4f(0.2f, 0.59607846f, 0.61960787f, 1.0f);
				FontDrawer.getInstance().drawTextCenterX(gl, userNameSmall + " " + score, x, y, 0.35f, false);
			}
		}
		// Resets the colour after either branch so later draws are not tinted.
		GLDrawConstants.restoreColor(gl);
	}

	private void prepareButtons() {
		// Left buttons sit icSize/2 + 86/3·msm left of the column centre and right ones icSize/2 +
		// 170/3·msm right of it; with msm 1 that is about 71.3 and 99.3 units.
		float xlDiff = icSize/2 + 86/3f* GameConfig.msm;
		float xrDiff = icSize/2 + 170/3f* GameConfig.msm;
		float w  = 512/3f*GameConfig.msm;
		float h  = 256/3f*GameConfig.msm;
		// The first row starts 4·msm below the fire icon's centre so the buttons line up with it.
		float py = Camera.viewHeight * 0.75f - 4*GameConfig.msm;
		
		ImgButton btn;
		// Fire challenges 0 and 1 open with no requirement.
		btn = new ChImgButton(baseX-xlDiff, py, w, h);
		btn.res = resChF1;
		btn.resClicked = resChF1P;
		btn.action = new TouchAction() {
			@Override
			public void onTouch() {
				ScreenManager.instance.showDialogOnTop(new ChallangeDetailsDialog("ch_f_1", 0));
			}
		};
		buttons.add(btn);
		
		btn = new ChImgButton(baseX+xrDiff, py, w, h);
		btn.res = resChF2;
		btn.resClicked = resChF2P;
		btn.action = new TouchAction() {
			@Override
			public void onTouch() {
				ScreenManager.instance.showDialogOnTop(new ChallangeDetailsDialog("ch_f_2", 1));
			}
		};
		buttons.add(btn);
		py -= yDiff;

		// Ice challenges 2 and 3 open only when the first ice spell is available; otherwise an
		// explanatory dialog is shown instead.
		btn = new ChImgButton(baseX-xlDiff, py, w, h);
		btn.res = resChI1;
		btn.resClicked = resChI1P;
		btn.action = new TouchAction() {
			@Override
			public void onTouch() {
				if(SpellInfoManager.getInstance().isFirstSpellAvailable(Constants.MAGIC_SCHOOLS.ICE)) {
					ScreenManager.instance.showDialogOnTop(new ChallangeDetailsDialog("ch_i_1", 2));
				} else {
					OkDialog d = new OkDialog(WDUtils.getLocString(R.string.sorry_need_to_have_at_least_one_spell_ice),
							null);
					ScreenManager.instance.showDialogOnTop(d);
				}
			}
		};
		buttons.add(btn);
		
		btn = new ChImgButton(baseX+xrDiff, py, w, h);
		btn.res = resChI2;
		btn.resClicked = resChI2P;
		btn.action = new TouchAction() {
			@Override
			public void onTouch() {
				if(SpellInfoManager.getInstance().isFirstSpellAvailable(Constants.MAGIC_SCHOOLS.ICE)) {
					ScreenManager.instance.showDialogOnTop(new ChallangeDetailsDialog("ch_i_2", 3));
				} else {
					OkDialog d = new OkDialog(WDUtils.getLocString(R.string.sorry_need_to_have_at_least_one_spell_ice),
							                  null);
					ScreenManager.instance.showDialogOnTop(d);
				}
			}
		};
		
		buttons.add(btn);
		py -= yDiff;

		
		
		// Death challenges 4 and 5 follow the same rule for death spells.
		btn = new ChImgButton(baseX-xlDiff, py, w, h);
		btn.res = resChD1;
		btn.resClicked = resChD1P;
		btn.action = new TouchAction() {
			@Override
			public void onTouch() {
				if(SpellInfoManager.getInstance().isFirstSpellAvailable(Constants.MAGIC_SCHOOLS.DEATH)) {
					ScreenManager.instance.showDialogOnTop(new ChallangeDetailsDialog("ch_d_1", 4));
				} else {
					OkDialog d = new OkDialog(WDUtils.getLocString(R.string.sorry_need_to_have_at_least_one_spell_death),
							                  null);
					ScreenManager.instance.showDialogOnTop(d);
				}
			}
		};
		buttons.add(btn);
		
		btn = new ChImgButton(baseX+xrDiff, py, w, h);
		btn.res = resChD2;
		btn.resClicked = resChD2P;
		btn.action = new TouchAction() {
			@Override
			public void onTouch() {
				if(SpellInfoManager.getInstance().isFirstSpellAvailable(Constants.MAGIC_SCHOOLS.DEATH)) {
					ScreenManager.instance.showDialogOnTop(new ChallangeDetailsDialog("ch_d_2", 5));
				} else {
					OkDialog d = new OkDialog(WDUtils.getLocString(R.string.sorry_need_to_have_at_least_one_spell_death),
							                  null);
					ScreenManager.instance.showDialogOnTop(d);
				}
			}
		};
		buttons.add(btn);
		py -= yDiff;
		
		
		
		// Challenge 6 is centred one row below the icons and needs all three schools to be
		// available.
		btn = new ChImgButton(baseX, py, w, h);
		btn.res = resU;
		btn.resClicked = resUP;
		btn.action = new TouchAction() {
			@Override
			public void onTouch() {
				SpellInfoManager sm = SpellInfoManager.getInstance();
				if(sm.isSchoolAvailabel(Constants.MAGIC_SCHOOLS.FIRE)
						&& sm.isSchoolAvailabel(Constants.MAGIC_SCHOOLS.ICE)
						&& sm.isSchoolAvailabel(Constants.MAGIC_SCHOOLS.DEATH)) {
					ScreenManager.instance.showDialogOnTop(new ChallangeDetailsDialog("ch_u", 6));
				} else {
					OkDialog d = new OkDialog(WDUtils.getLocString(R.string.sorry_need_to_have_at_least_one_spell_all),
			                  null);
					ScreenManager.instance.showDialogOnTop(d);
				}
			}
		};
		buttons.add(btn);
		
		
		// Square dashboard button whose centre lies 0.4 of its size from the right and top edges,
		// so it overhangs both edges.
		w = 256/3f*GameConfig.msm;
		h = w;
		float x = Camera.viewWidth-w*0.4f;
		py = Camera.viewHeight-h*0.4f;
		ofButton = new ImgButton(x, py, w, h);
		ofButton.res        = resOF;
		ofButton.resClicked = resOF;
		ofButton.action = new TouchAction() {
			@Override
			public void onTouch() {
				Dashboard.open();
			}
		};
		buttons.add(ofButton);
		
		// The loading animation takes the button's place; its position is given as fractions of
		// the view while its size stays in view units, and FINISH_NEVER keeps it looping.
		ofAnim = new AnimEffect();
		ofAnim.x = x/Camera.viewWidth;
		ofAnim.y = py/Camera.viewHeight;
		ofAnim.w = w;
		ofAnim.h = h;
		ofAnim.func = AnimEffect.FUNC.FINISH_NEVER;
		ofAnim.res = resOfLoading;
	}
}
