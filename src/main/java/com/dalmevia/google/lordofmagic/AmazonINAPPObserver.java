/*
 * Receives Amazon in-app purchase results. On a SUCCESSFUL status it passes the receipt's SKU to
 * LOMPurchaseObserver.processPurchasedId and then calls processPurchasedOrbs. Any other status is
 * only logged together with its value.
 */
package com.dalmevia.google.lordofmagic;

import android.content.Context;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.PurchaseResponse;

public class AmazonINAPPObserver extends BasePurchasingObserver {

	public AmazonINAPPObserver(Context context) {
		super(context);
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		if (response.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL) {
			String id = response.getReceipt().getSku();
			LOMPurchaseObserver.processPurchasedId(id);
			LOMPurchaseObserver.processPurchasedOrbs();
		} else {
			Log.e("AmazonINAPPObserver", "failed to process amazon in-app: " + response.getPurchaseRequestStatus());
		}
	}

}
