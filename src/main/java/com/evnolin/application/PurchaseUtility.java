/*
 * Runs in-app billing for one product through an IabHelper and reports each outcome to the
 * IUpgrade callback. initBillingHelper creates the helper, runs its setup, and on success queries
 * the inventory; it passes the inventory to onPurchaseDetails, or null if setup or the query
 * failed. purchaseItem uses the helper that initBillingHelper stored, so initBillingHelper has to
 * run first. The hosting activity forwards its results through onActivityResult so the helper
 * receives the purchase result, and removePurchaseService disposes of the helper.
 */
package com.evnolin.application;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

/**
 * Runs one product's in-app billing through the billing helper and reports to an IUpgrade:
 * initBillingHelper sets billing up and hands over the inventory, purchaseItem buys.
 */
public class PurchaseUtility {

	private static final String BASE64_PUBLIC_KEY = "YOUR_BILLING_PUBLIC_KEY";
	/**
	 * The purchase flow is launched with this request code, and its result comes back through the
	 * host's onActivityResult below.
	 */
	private static final int PURCHASE_REQUEST_CODE = 10001;

	private Activity activity;
	private String productId;
	private IUpgrade upgrade;
	private IabHelper billingHelper;

	public interface IUpgrade {
		public void onUpgradeFinished(boolean isSuccess, IabResult result, Purchase purchase);

		/**
		 * The inventory, or null when billing could not be set up or queried.
		 */
		public void onPurchaseDetails(Inventory inv);

		public void onConsumeFinished(boolean isConsumed);
	}

	public PurchaseUtility(Activity activity, String productId, IUpgrade upgrade) {
		this.activity = activity;
		this.productId = productId;
		this.upgrade = upgrade;
	}

	public static PurchaseUtility getPurchaseUtilityInstance(Activity activity, String productId, IUpgrade upgrade) {
		return new PurchaseUtility(activity, productId, upgrade);
	}

	public void initBillingHelper() {
		billingHelper = new IabHelper(activity, BASE64_PUBLIC_KEY);
		billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					upgrade.onPurchaseDetails(null);
					return;
				}
				billingHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {

					public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
						upgrade.onPurchaseDetails(result.isSuccess() ? inventory : null);
					}
				});
			}
		});
	}

	/**
	 * Success means the flow ended with a purchase of this utility's product.
	 */
	public void purchaseItem(String sku) {
		billingHelper.launchPurchaseFlow(activity, sku, PURCHASE_REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {

			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				// purchaseItem accepts any sku, so a successful flow for a sku other than
				// productId still reports false. A null purchase also reports false.
				boolean isSuccess = result.isSuccess() && purchase != null && purchase.getSku().equals(productId);
				upgrade.onUpgradeFinished(isSuccess, result, purchase);
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (billingHelper != null) {
			billingHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	public void removePurchaseService() {
		if (billingHelper != null) {
			billingHelper.dispose();
			// Cleared so that a later onActivityResult skips the disposed helper;
			// initBillingHelper has to run again before another purchase.
			billingHelper = null;
		}
	}
}
