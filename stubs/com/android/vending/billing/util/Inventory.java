package com.android.vending.billing.util;

import java.util.ArrayList;

/**
 * Stand-in for the billing helper's inventory: the purchases the user owns.
 */
public class Inventory {

	private ArrayList<Purchase> purchases;

	public Inventory(ArrayList<Purchase> purchases) {
		this.purchases = new ArrayList<Purchase>(purchases);
	}

	public boolean hasPurchase(String sku) {
		for (Purchase purchase : purchases) {
			if (purchase.getSku().equals(sku)) {
				return true;
			}
		}
		return false;
	}
}
