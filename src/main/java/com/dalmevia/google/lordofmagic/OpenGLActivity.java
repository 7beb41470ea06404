package com.dalmevia.google.lordofmagic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dalmevia.google.lordofmagic.ai.AIProcessor;
import com.dalmevia.google.lordofmagic.inapppurchase.google.BillingService;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.input.InputController;
import com.dalmevia.google.lordofmagic.level.CHGameLevel;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.persistance.PersistanceManager;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.screen.HomeScreen;
import com.dalmevia.google.lordofmagic.screen.MainMenuScreen;
import com.dalmevia.google.lordofmagic.screen.ResourceLoaderScreen;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.ui.dialog.BaseDialog;
import com.dalmevia.google.lordofmagic.ui.dialog.OkCancelDialog;
import com.flurry.android.FlurryAgent;
import com.tapjoy.TapjoyConnect;

/**
 * The game's activity: holds the GL surface and the banner, and sets the game going.
 * Static code (Constants, InputController, OrbBalanceTable) reads instance, so it is set first.
 */
public class OpenGLActivity extends Activity {

	public static OpenGLActivity instance;

	public BillingService mBillingService;
	OpenGLSurface surface;
	View adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		GameConfig.init(this);
		AIProcessor.startCalculationThread();
		// A new activity draws in a new GL context and reads the slots again, though the process may
		// still hold the last one's textures, slot and touch controllers.
		GLTextures.clear();
		PersistanceManager.getInstance().needReload = true;
		InputController.instance.controllers.clear();
		InputController.instance.dialogController = null;
		PersistanceManager.getInstance().loadBaseInfo();

		setContentView(R.layout.main_layout);
		adView = findViewById(R.id.adview_map);
		surface = new OpenGLSurface(this);
		((ViewGroup) findViewById(R.id.root_layout)).addView(surface, 0);

		ScreenManager.init(null);
		ScreenManager.instance.goTo(ScreenManager.RES_LOADING);

		mBillingService = new BillingService();
		mBillingService.register(new LOMPurchaseObserver(this, new Handler()));

		TapjoyConnect.requestTapjoyConnect(this, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
		surface.onResume();
		MusicManager.getInstance().startBGMusic();
	}

	@Override
	protected void onPause() {
		super.onPause();
		surface.onPause();
		MusicManager.getInstance().stopBGMusic();
		PersistanceManager.getInstance().saveCurrentGame();
		PersistanceManager.getInstance().saveBaseSlotInfo();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MusicManager.release();
		AIProcessor.releaseCalculationThread();
	}

	/**
	 * Called from the GL thread: the banner is changed on the UI thread.
	 */
	public void showBannerAd() {
		setBannerVisibility(GameConfig.showAds ? View.VISIBLE : View.GONE);
	}

	public void hideBannerAd() {
		setBannerVisibility(View.GONE);
	}

	private void setBannerVisibility(final int visibility) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(visibility);
			}
		});
	}

	public int getAdViewHeigh() {
		return adView.getVisibility() == View.VISIBLE ? adView.getHeight() : 0;
	}

	/**
	 * Back closes the top dialog (a question as its cancel button does); elsewhere than Home and
	 * the title menu it goes Home, on Home it opens the title menu, and on the title menu (or while
	 * the textures load) it leaves. Screens change as the buttons change them, from input handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		ScreenManager sm = ScreenManager.instance;
		if (keyCode != KeyEvent.KEYCODE_BACK || sm == null || sm.screen == null) {
			return super.onKeyDown(keyCode, event);
		}
		BaseDialog dialog = sm.getTopDialog();
		if (dialog instanceof OkCancelDialog) {
			// a question is answered as by its cancel button
			dialog.buttons.get(1).action.onTouch();
		} else if (dialog != null) {
			sm.releaseDialog();
		} else if (sm.screen instanceof HomeScreen) {
			sm.goTo(ScreenManager.MAIN_MENU);
		} else if (!(sm.screen instanceof MainMenuScreen) && !(sm.screen instanceof ResourceLoaderScreen)) {
			sm.goTo(ScreenManager.HOME);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!GameConfig.DEBUG.ENABLE_DEBUG_MENU) {
			return false;
		}
		getMenuInflater().inflate(R.xml.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The debug switches flip their GameConfig.DEBUG flag; the cheats that act on a fight do
	 * nothing elsewhere.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean inFight = ScreenManager.instance != null && ScreenManager.instance.isInFight();
		switch (item.getItemId()) {
		case R.id.id_menu_shoot_border: GameConfig.DEBUG.SHOW_SHOOT_BORDER = !GameConfig.DEBUG.SHOW_SHOOT_BORDER; break;
		case R.id.id_menu_bulding_border: GameConfig.DEBUG.SHOW_BUILDING_BORDER = !GameConfig.DEBUG.SHOW_BUILDING_BORDER; break;
		case R.id.id_menu_creep_border: GameConfig.DEBUG.SHOW_CREEP_BORDER = !GameConfig.DEBUG.SHOW_CREEP_BORDER; break;
		case R.id.id_menu_move_square: GameConfig.DEBUG.SHOW_MOVE_SQUARE = !GameConfig.DEBUG.SHOW_MOVE_SQUARE; break;
		case R.id.id_menu_creep_move: GameConfig.DEBUG.SHOW_CREEP_PATH = !GameConfig.DEBUG.SHOW_CREEP_PATH; break;
		case R.id.id_show_path_calc: GameConfig.DEBUG.SHOW_PATH_FINDING = !GameConfig.DEBUG.SHOW_PATH_FINDING; break;
		case R.id.id_menu_frame_speed: GameConfig.DEBUG.SLOW_FRAME_SPEED = !GameConfig.DEBUG.SLOW_FRAME_SPEED; break;
		case R.id.id_show_realsize: GameConfig.DEBUG.SHOW_REAL_SIZE = !GameConfig.DEBUG.SHOW_REAL_SIZE; break;
		case R.id.id_screen_capture: GameConfig.DEBUG.SCREEN_CAPTURE = !GameConfig.DEBUG.SCREEN_CAPTURE; break;
		case R.id.id_addExp: GameProgressManager.getInstance().addExp(100); break;
		case R.id.id_add_orbs: GameProgressManager.getInstance().addOrbs(100); break;
		case R.id.id_addMana:
			if (inFight) WorldModel.getInstance().manaCM.restoreMana(100);
			break;
		case R.id.id_winLvl:
			if (inFight) GameLoader.endGame(true);
			break;
		case R.id.id_win_ch_1000:
			if (inFight && GameLoader.currentLevel instanceof CHGameLevel) {
				GameLoader.currentLevel.stat.waveNum = 1000;
				GameLoader.endGame(true);
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
