/*
 * Runs startup work behind the splash layout on a background task. It loads the saved list of
 * per-application settings from preferences into MyApplication.notifyApplicationDtos and waits 2.5
 * seconds. When the device is online it then queries the billing inventory, setting
 * MyApplication.isSubscribed if the ad-removal item is owned, and opens HomeScreen from the
 * billing callback; when offline it opens HomeScreen straight away.
 */
package com.evnolin.screen;

import android.os.AsyncTask;
import android.os.Bundle;

import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.evnolin.R;
import com.evnolin.application.MyApplication;
import com.evnolin.application.PurchaseUtility;
import com.evnolin.dto.ApplicationSettingDto;
import com.utility.ActivityController;
import com.utility.CommonUtility;
import com.utility.PreferenceUtility;

import java.util.ArrayList;

public class SplashScreen extends BaseScreen {

	private final int DELAY = 2500;
	private PurchaseUtility purchaseUtility;

	protected void onCreate(Bundle savedInstanceState) {
		currentActivityCounter = 0;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		new SplashTimerTask().execute();
	}

	private class SplashTimerTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<ApplicationSettingDto> notificationList = (ArrayList<ApplicationSettingDto>) PreferenceUtility.getObjectInAppPreference(getApplicationContext(), "NOTIFICATION_LIGHT_CONTROLLER_PREF");
				if (notificationList != null) {
					// The stored list replaces the shared one; when nothing is stored, the
					// existing list is kept.
					MyApplication.notifyApplicationDtos.clear();
					MyApplication.notifyApplicationDtos = notificationList;
				}

				// Sleeping here holds the splash for DELAY milliseconds without blocking the UI
				// thread.
				Thread.sleep(DELAY);
				checkPurchaseDetails();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		
		private void checkPurchaseDetails() {

			if (CommonUtility.checkConnectivity(SplashScreen.this)) {
				purchaseUtility = PurchaseUtility.getPurchaseUtilityInstance(SplashScreen.this, "com.angrybearstudios.evnolin.adremoval", new PurchaseUtility.IUpgrade() {

					
					public void onUpgradeFinished(boolean isSuccess, IabResult result, Purchase info) {

					}

					
					public void onPurchaseDetails(Inventory inv) {

						if (inv != null) {
							if (inv.hasPurchase("com.angrybearstudios.evnolin.adremoval")) {
								// The flag is only ever set here, never cleared.
								MyApplication.isSubscribed = true;
							}
						}
						// The billing service is released before moving on, and when online
						// HomeScreen is opened only from this callback.
						purchaseUtility.removePurchaseService();
						loadHomeScreen();
					}

					
					public void onConsumeFinished(boolean isConsumed) {

					}
				});
				purchaseUtility.initBillingHelper();
			} else {
				loadHomeScreen();
			}

		}

		
		protected void onPostExecute(Void result) {
			
		}

		private void loadHomeScreen() {
			ActivityController.startNextActivity(SplashScreen.this, HomeScreen.class, true);
		}

	}

}
