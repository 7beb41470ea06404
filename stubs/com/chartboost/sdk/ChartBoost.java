// Stand-in for the ChartBoost ads SDK: no ads service behind it; no interstitial is ever shown.
package com.chartboost.sdk;

import android.content.Context;

public class ChartBoost {
	private static final ChartBoost instance = new ChartBoost();

	public static ChartBoost getSharedChartBoost(Context context) {
		return instance;
	}

	public void setAppId(String appId) {
	}

	public void setAppSignature(String appSignature) {
	}

	public void install() {
	}

	public void showInterstitial() {
	}
}
