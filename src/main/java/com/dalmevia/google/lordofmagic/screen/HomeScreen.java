/*
 * Builds the home hub screen from which the player opens skills, the map, challenges, options, the
 * shop, an external store page, or exits. preload registers the HOME_SCREEN dynamic texture set,
 * and only when its callback fires are the texture fields looked up and the buttons and animations
 * built, so those fields stay null until then. longLoad makes sure a game is in memory and
 * refreshes OpenFeint data, Tapjoy points and purchased orbs. Each frame doDraw paints the
 * background, the campaign animation, a loading icon and the best-rank icons, and doAfterDraw adds
 * the tower animation and the one-time help arrow. doDraw and doAfterDraw dereference animCpn and
 * animTower unchecked, so prepareBtns must have run first; release frees the texture set.
 */
package com.dalmevia.google.lordofmagic.screen;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.LOMPurchaseObserver;
import com.dalmevia.google.lordofmagic.OpenFeintDataManager;
import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.Rank;
import com.dalmevia.google.lordofmagic.level.LevelInfoManager;
import com.dalmevia.google.lordofmagic.persistance.PersistanceManager;
import com.dalmevia.google.lordofmagic.res.AfterTexturesLoadedListener;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.AnimEffect;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.ui.HelpArrowAnimator;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton.TouchAction;
import com.dalmevia.google.lordofmagic.ui.dialog.OkDialog;
import com.dalmevia.google.lordofmagic.ui.dialog.SkillsDialog;
import com.dalmevia.google.lordofmagic.utils.WDUtils;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

import javax.microedition.khronos.opengles.GL10;

public class HomeScreen extends GameScreen {

	GameTexResource resBg;
	GameTexResource resCpn;
	GameTexResource resCpnP;
	GameTexResource resSkills;
	GameTexResource resSkillsP;
	GameTexResource resTowerAnim;
	GameTexResource resCpnAnim;
	
	GameTexResource resCh;
	GameTexResource resChP;
	
	
	GameTexResource resBtnExit;
	GameTexResource resBtnExitP;
	
	GameTexResource resBtnMoreGames;
	GameTexResource resBtnMoreGamesP;
	
	GameTexResource resBtnShop;
	GameTexResource resBtnShopP;
	
	GameTexResource resBtnSet;
	GameTexResource resBtnSetP;
	
	GameTexResource resOfLoading;
	
	AnimEffect ofAnim;
	
	AnimEffect animTower;
	AnimEffect animCpn;
	
	HelpArrowAnimator helpAnimator;
	
	public HomeScreen() {
		super("HOME");
	}

	@Override
	public void preload(GL10 gl) {
		super.preload(gl);

		
		setDynamicTextureToLoad(GLTextures.DynamicTexturesSet.HOME_SCREEN,
				new AfterTexturesLoadedListener() {

					@Override
					public void doAfter() {
						resBg = GLTextures.getInstance().findTexResource(R.drawable.home_back);
						
						resCpn = GLTextures.getInstance().findTexResource(R.drawable.home_cpn);
						resCpnP = GLTextures.getInstance().findTexResource(R.drawable.home_cpn_press);
						resCpnAnim = GLTextures.getInstance().findTexResource(R.drawable.home_cpn_anim);
						
						resTowerAnim = GLTextures.getInstance().findTexResource(R.drawable.home_tower_anim);
						
						resSkills = GLTextures.getInstance().findTexResource(R.drawable.home_skills);
						resSkillsP = GLTextures.getInstance().findTexResource(R.drawable.home_skills_press);
						
						resCh = GLTextures.getInstance().findTexResource(R.drawable.home_ch);
						resChP = GLTextures.getInstance().findTexResource(R.drawable.home_ch_press);
						
						resBtnExit = GLTextures.getInstance().findTexResource(R.drawable.home_btn_exit);
						resBtnExitP = GLTextures.getInstance().findTexResource(R.drawable.home_btn_exit_press);
						
						resBtnSet = GLTextures.getInstance().findTexResource(R.drawable.home_btn_settings);
						resBtnSetP = GLTextures.getInstance()
								.findTexResource(
										R.drawable.home_btn_settings_press);
						
						resBtnMoreGames = GLTextures.getInstance().findTexResource(R.drawable.btn_more_games);
						resBtnMoreGamesP = GLTextures.getInstance().findTexResource(R.drawable.btn_more_games_p);
						
						resBtnShop = GLTextures.getInstance().findTexResource(R.drawable.btn_orb_shop);
						resBtnShopP = GLTextures.getInstance().findTexResource(R.drawable.btn_orb_shop_p);
						
						resOfLoading = GLTextures.getInstance().findTexResource(R.drawable.icon_of_loading);
						
						// Buttons are built only after every lookup above, because createButton
						// sizes each button from its texture's width and height.
						prepareBtns();
						
						// The arrow is created only while the static flag is unset, and the flag
						// is set at once, so later preloads leave helpAnimator null; doAfterDraw
						// skips drawing it when null.
						if (!GameConfig.wasHelpArrowHome) {
							helpAnimator = new HelpArrowAnimator();
							helpAnimator.x = Camera.viewWidth * .4f;
							helpAnimator.y = Camera.viewHeight * .8f;
							GameConfig.wasHelpArrowHome = true;
						}
					}
				});
		
	}



	@Override
	public void longLoad() {
		// A game is loaded only if none is in memory (or the title menu has put its slot away):
		// the last save is continued if one exists, otherwise a new game starts. needReload is
		// cleared only on this path.
		PersistanceManager m = PersistanceManager.getInstance();
		
		if (!m.isGameLoaded() || m.currentSlotInfo == null) {
			if (m.hasSavedGames()) {
				m.continueLastGame();
			} else {
				m.newGame();
			}
			
			m.needReload = false;
		}
		
		
		// OpenFeint data is initialised and refreshed only when the OpenFeint setup flag is set.
		if (GameConfig.wasOFInitialised) {
			OpenFeintDataManager.initialise();
			OpenFeintDataManager.instance.refreshIfNeeded();
		}
		
		
		// The Tapjoy point total is only logged; neither callback changes game state.
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier() {
			
			@Override
			public void getUpdatePointsFailed(String error) {
				Log.e("Logger", "getUpdatePointsFailed: " + error);
			}

			@Override
			public void getUpdatePoints(String currencyName, int pointTotal) {
				Log.d("Logger", "getUpdatePoints: " + pointTotal);
			}
		});
		
		LOMPurchaseObserver.processPurchasedOrbs();
		
		// The base longLoad runs last, after the saved game and purchases above are in place.
		super.longLoad();
	}



	/**
	 * Creates the seven screen buttons, each placed at fractions of the view size, and adds them
	 * to the inherited buttons list; it also builds the tower, campaign and loading animations
	 * anchored next to their buttons.
	 */
	private void prepareBtns() {
		
		
		ImgButton btn;
		
		btn = createButton(resSkills, resSkillsP);
		btn.x = Camera.viewWidth * .85f;
		btn.y = Camera.viewHeight * .6f;
		
		btn.action = new TouchAction() {
			
			@Override
			public void onTouch() {
				ScreenManager.instance.showDialog(new SkillsDialog());
			}
		};
		
		animTower = new AnimEffect();
		// Animation positions are stored as fractions of the view, not pixels, while w and h stay
		// in pixels; e.g. viewWidth 800, btn.x 680, btn.w 150 gives (680 - 6) / 800 = 0.8425.
		animTower.x = (btn.x - btn.w * .04f) / Camera.viewWidth;
		animTower.y = (btn.y + btn.h * .37f) / Camera.viewHeight;
		// Same scaling rule as createButton: texture size divided by 1.5, then multiplied by
		// GameConfig.msm, so a 300-pixel texture at msm 1 becomes 200.
		animTower.w = (int)(resTowerAnim.getWidth() / 1.5f * GameConfig.msm);
		animTower.h = (int)(resTowerAnim.getHeight() / 1.5f * GameConfig.msm);
		animTower.res = resTowerAnim;
		animTower.func = AnimEffect.FUNC.FINISH_NEVER;
		
		buttons.add(btn);
		
		
		btn = createButton(resCpn, resCpnP);
		btn.x = Camera.viewWidth * .5f;
		btn.y = Camera.viewHeight * .7f;
		
		btn.action = new TouchAction() {
			
			@Override
			public void onTouch() {
				ScreenManager.instance.goTo("MAP");
			}
		};
		
		animCpn = new AnimEffect();
		animCpn.x = (btn.x - btn.w * .17f) / Camera.viewWidth;
		animCpn.y = (btn.y - btn.h* .03f) / Camera.viewHeight;
		animCpn.w = (int)(resCpnAnim.getWidth() / 1.5f * GameConfig.msm);
		animCpn.h = (int)(resCpnAnim.getHeight() / 1.5f * GameConfig.msm);
		animCpn.res = resCpnAnim;
		animCpn.func = AnimEffect.FUNC.FINISH_NEVER;

		buttons.add(btn);
		
		
		btn = createButton(resCh, resChP);
		btn.x = Camera.viewWidth * .3f;
		btn.y = Camera.viewHeight * .4f;
		
		btn.action = new TouchAction() {
			
			@Override
			public void onTouch() {
				// Challenges open only with at least three completed levels; otherwise a message
				// dialog is shown on top and the screen stays.
				if (LevelInfoManager.getInstance().compleatedLevels.size() >= 3) {
					ScreenManager.instance.goTo("CHALANGES");
				} else {
					OkDialog d = new OkDialog(WDUtils.getLocString(R.string.you_have_to_complete_3levels_to_play_ch), null);
					ScreenManager.instance.showDialogOnTop(d);
				}
			}
		};
		buttons.add(btn);
		
		
		btn = createButton(resBtnExit, resBtnExitP);
		btn.x = Camera.viewWidth * .84f;
		btn.y = Camera.viewHeight * .05f;
		
		btn.action = new TouchAction() {
			
			@Override
			public void onTouch() {
				// Finishing the activity closes the game from this screen.
				OpenGLActivity.instance.finish();
			}
		};
		buttons.add(btn);
		
		btn = createButton(resBtnSet, resBtnSetP);
		btn.x = Camera.viewWidth * .84f;
		btn.y = Camera.viewHeight * .15f;
		
		btn.action = new TouchAction() {
			
			@Override
			public void onTouch() {
				ScreenManager.instance.goTo("OPTIONS");
			}
		};
		buttons.add(btn);
		
		
		btn = createButton(resBtnMoreGames, resBtnMoreGamesP);
		btn.x = Camera.viewWidth * .3f;
		btn.y = Camera.viewHeight * .05f;
		
		btn.action = new TouchAction() {
			
			@Override
			public void onTouch() {
		        Intent intent = new Intent(Intent.ACTION_VIEW);
		        String address = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
		        intent.setData(Uri.parse(address));
		        OpenGLActivity.instance.startActivity(intent);
			}
		};
		buttons.add(btn);
		

		btn = createButton(resBtnShop, resBtnShopP);
		btn.x = Camera.viewWidth * .3f;
		btn.y = Camera.viewHeight * .15f;
		
		btn.action = new TouchAction() {
			
			@Override
			public void onTouch() {
				// The cast requires goTo to have already made a ShopScreen current; returnScreen
				// then sends the shop back here instead of elsewhere.
				ScreenManager.instance.goTo("SHOP");
				((ShopScreen)ScreenManager.instance.screen).returnScreen = "HOME";
			}
		};
		buttons.add(btn);
		
		
		
		//of loading
		float w = 85.333336f * GameConfig.msm;
		// The loading icon is square and its centre sits 0.4 of its size in from the top-right
		// corner, so part of it lies off the view; at msm 1.5, w is 128 and x is viewWidth - 51.2.
		float h = w;
		float x = Camera.viewWidth - w * .4f;
		float y = Camera.viewHeight - h * .4f;
		
		ofAnim = new AnimEffect();
		ofAnim.x = x / Camera.viewWidth;
		ofAnim.y = y/ Camera.viewHeight;
		ofAnim.w = w;
		ofAnim.h = h;
		ofAnim.func = AnimEffect.FUNC.FINISH_NEVER;
		ofAnim.res = resOfLoading;
		
	}
	
	
	@Override
	protected void doDraw(GL10 gl) {
		
		// The background is centred and stretched over the whole view, whatever its aspect ratio.
		GLDrawUtils.drawGameElement(
				gl, 
				Camera.viewWidth * .5f, 
				Camera.viewHeight * .5f,
				0,
				Camera.viewWidth,
				Camera.viewHeight,
				0,
				resBg);
		
		
		animCpn.next();
		animCpn.process(gl);
		
		// The OpenFeint loading icon advances and draws only while that data is still loading.
		if (OpenFeintDataManager.instance.isLoading) {
			ofAnim.next();
			ofAnim.process(gl);
		}
		
		// best rank icons along the top edge
		float w = 85.333336f * GameConfig.msm;
		float h = w;
		// Icons are centred half an icon below the top edge.
		float y = Camera.viewHeight - h / 2f;
		
		Rank r;
		// Each of the four ranks is drawn only when both the rank and its texture are non-null, at
		// 0.145, 0.39, 0.63 and 0.86 of the view width.
		r = OpenFeintDataManager.instance.getBestFireRank();
		if (r != null) {
			GameTexResource res = r.getFireRes();
			if (res != null) {
				
				float x = Camera.viewWidth * .145f;
				
				GLDrawUtils.drawGameElement(gl, x, y, 0, w, h, 0, res);
			}
		}
		
		
		r = OpenFeintDataManager.instance.getBestIceRank();
		if (r != null) {
			GameTexResource res = r.getIceRes();
			if (res != null) {
				
				float x = Camera.viewWidth * .39f;
				
				GLDrawUtils.drawGameElement(gl, x, y, 0, w, h, 0, res);
			}
		}
		
		r = OpenFeintDataManager.instance.getBestDeathRank();
		if (r != null) {
			GameTexResource res = r.getDeathRes();
			if (res != null) {
				
				float x = Camera.viewWidth * .63f;
				
				GLDrawUtils.drawGameElement(gl, x, y, 0, w, h, 0, res);
			}
		}
		
		r = OpenFeintDataManager.instance.getBestURank();
		if (r != null) {
			GameTexResource res = r.getURes();
			if (res != null) {
				
				float x = Camera.viewWidth * .86f;
				
				GLDrawUtils.drawGameElement(gl, x, y, 0, w, h, 0, res);
			}
		}
		
		
		
	}
	
	@Override
	public void doAfterDraw(GL10 gl) {
		super.doAfterDraw(gl);
		
		// The tower animation and help arrow are drawn after the base class's after-draw pass, so
		// they are layered over whatever that pass draws.
		animTower.next();
		animTower.process(gl);
		
		if (helpAnimator != null) {
			helpAnimator.next();
			helpAnimator.draw(gl);
		}
	}

	/**
	 * Width and height come from the normal texture, so res must be non-null; the caller sets
	 * position and action.
	 */
	private ImgButton createButton(GameTexResource res, GameTexResource resClicked) {
		ImgButton btn = new ImgButton();
		btn.res = res;
		btn.resClicked = resClicked;
		btn.w = res.getWidth() / 1.5f * GameConfig.msm;
		btn.h = res.getHeight() / 1.5f * GameConfig.msm;
		
		return btn;
	}

	@Override
	public void release(GL10 gl) {
		super.release(gl);
		// super.release always runs, but the home texture set is freed only when a GL context is
		// given.
		if (gl!=null) {
			GLTextures.getInstance().releaseDynamicRes(gl, GLTextures.DynamicTexturesSet.HOME_SCREEN);
		}
	}



}
