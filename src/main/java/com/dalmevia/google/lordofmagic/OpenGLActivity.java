package com.dalmevia.google.lordofmagic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dalmevia.google.lordofmagic.ai.AIProcessor;
import com.dalmevia.google.lordofmagic.inapppurchase.google.BillingService;
import com.dalmevia.google.lordofmagic.persistance.PersistanceManager;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		GameConfig.init(this);
		AIProcessor.startCalculationThread();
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
}
