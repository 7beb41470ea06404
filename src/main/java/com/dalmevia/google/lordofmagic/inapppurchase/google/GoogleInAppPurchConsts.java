package com.dalmevia.google.lordofmagic.inapppurchase.google;

/**
 * Answers of the billing service. Only the values the game reads or the stand-in store gives.
 */
public class GoogleInAppPurchConsts {

	/** State of a bought item. */
	public enum PurchaseState {
		PURCHASED
	}

	/** Answer to a request. */
	public enum ResponseCode {
		RESULT_BILLING_UNAVAILABLE
	}
}
