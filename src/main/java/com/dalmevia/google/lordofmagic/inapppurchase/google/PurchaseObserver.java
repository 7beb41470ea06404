package com.dalmevia.google.lordofmagic.inapppurchase.google;

import android.app.Activity;
import android.os.Handler;

import com.dalmevia.google.lordofmagic.inapppurchase.google.GoogleInAppPurchConsts.PurchaseState;
import com.dalmevia.google.lordofmagic.inapppurchase.google.GoogleInAppPurchConsts.ResponseCode;

/**
 * Receives the billing service's answers. They are run through the handler, so on the thread that
 * made it (the UI thread when the activity makes it).
 */
public abstract class PurchaseObserver {

	final Handler handler;

	/**
	 * The activity would start the store's buy page; the stand-in store shows none.
	 */
	public PurchaseObserver(Activity activity, Handler handler) {
		this.handler = handler;
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, ResponseCode responseCode);
}
