// Stand-in for the Tapjoy offers SDK: no offers service behind it; no offers are shown, actions go
// nowhere and the points total is always 0.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
	private static final TapjoyConnect instance = new TapjoyConnect();

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void actionComplete(String actionId) {
	}

	/** How many times the game asked for the offers (none are shown). */
	public int offersAsked;

	public void showOffers() {
		offersAsked++;
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints("points", 0);
	}
}
