package com.dalmevia.google.lordofmagic.inapppurchase.google;

import com.dalmevia.google.lordofmagic.inapppurchase.google.GoogleInAppPurchConsts.ResponseCode;

/**
 * Stand-in for the store's billing service: it answers unpaid. Every purchase request is refused
 * with RESULT_BILLING_UNAVAILABLE and nothing is ever PURCHASED.
 */
public class BillingService {

	/** A purchase the game asked for. */
	public static class RequestPurchase {
		public final String productId;

		RequestPurchase(String productId) {
			this.productId = productId;
		}
	}

	/** A restore of earlier purchases; the stand-in never makes one. */
	public static class RestoreTransactions {
	}

	private PurchaseObserver observer;

	/** The observer that gets the answers. */
	public void register(PurchaseObserver observer) {
		this.observer = observer;
	}

	public void requestPurchase(String productId, String itemType, String developerPayload) {
		final RequestPurchase request = new RequestPurchase(productId);
		final PurchaseObserver o = observer;
		if (o != null) {
			o.handler.post(new Runnable() {
				@Override
				public void run() {
					o.onRequestPurchaseResponse(request, ResponseCode.RESULT_BILLING_UNAVAILABLE);
				}
			});
		}
	}
}
