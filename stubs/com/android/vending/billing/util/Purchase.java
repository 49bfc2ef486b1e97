package com.android.vending.billing.util;

/**
 * Stand-in for the billing helper's record of one owned product.
 */
public class Purchase {

	private String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
