// Stand-in for the Amazon in-app purchasing SDK's receipt: the bought item's sku.
package com.amazon.inapp.purchasing;

public class Receipt {
	private final String sku;

	public Receipt(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
