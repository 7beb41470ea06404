/*
 * Keeps a static reference to the application so static code, such as the orb preferences, can
 * reach a Context, and sets up ChartBoost when the process starts.
 */
package com.dalmevia.google.lordofmagic;

import android.app.Application;

import com.chartboost.sdk.ChartBoost;

public class LOMApplication extends Application {
	public static LOMApplication instance;
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		//ChartBoost initialisation
		ChartBoost _cb = ChartBoost.getSharedChartBoost(this);
		_cb.setAppId("YOUR_CHARTBOOST_APP_ID");
		_cb.setAppSignature("YOUR_CHARTBOOST_APP_SIGNATURE");
		_cb.install();
	}
}
