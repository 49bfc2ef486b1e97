package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Stand-in for the in-app billing helper. The store's billing service is not rebuilt: setup
 * succeeds, the inventory holds only what a test's own call put in ownedPurchases, and every
 * purchase flow ends unpaid, with a failure result and no Purchase. Like the real service, each
 * answer comes later, posted to the main looper.
 */
public class IabHelper {

	/** Empty unless a test puts a purchase here; nothing in the app does. */
	public static ArrayList<Purchase> ownedPurchases = new ArrayList<Purchase>();

	private Handler handler = new Handler(Looper.getMainLooper());

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(IabResult.RESPONSE_OK));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory(ownedPurchases);
		handler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(IabResult.RESPONSE_OK), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(new IabResult(IabResult.RESPONSE_BILLING_UNAVAILABLE), null);
			}
		});
	}

	/**
	 * The stand-in starts no purchase activity, so no activity result is its own.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		handler.removeCallbacksAndMessages(null);
	}
}
