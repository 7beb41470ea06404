// Stand-in for the Amazon in-app purchasing SDK's observer base: no store calls it (the game is a
// Google build).
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class BasePurchasingObserver {
	public BasePurchasingObserver(Context context) {
	}

	public abstract void onPurchaseResponse(PurchaseResponse response);
}
