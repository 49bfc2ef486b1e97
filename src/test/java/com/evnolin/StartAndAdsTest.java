/*
 * Drives the app through Robolectric to check the launch path, the ad-removal purchase and the
 * back-button exit. Billing and interstitial answers are posted to the main looper, so each test
 * calls idle() before asserting on a callback's effect. Ad removal is owned only when the test
 * adds a Purchase to IabHelper.ownedPurchases, because the purchase flow always reports failure.
 */
package com.evnolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;
import com.evnolin.application.MyApplication;
import com.evnolin.screen.HomeScreen;
import com.evnolin.screen.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Start, removing ads, interstitial ads. */
public class StartAndAdsTest extends AppTestBase {

	static final String AD_REMOVAL = "com.angrybearstudios.evnolin.adremoval";

	private SplashScreen launch() {
		// Resolving the launcher intent makes the test fail if the splash stops being the entry
		// point.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
	}

	@Test
	public void launcherSplashLoadsSavedSettingsThenOpensHomeAndFinishes() throws Exception {
		saveSettings(dto("com.mail", "Mail", Color.RED, 2000, true));

		SplashScreen splash = launch();
		idle();
		// The splash must not open HomeScreen at once; waitForStartedActivity waits for the later
		// start.
		assertNull(shadowOf(splash).peekNextStartedActivity());

		Intent next = waitForStartedActivity(splash);
		assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(1, MyApplication.notifyApplicationDtos.size());
		assertEquals("com.mail", MyApplication.notifyApplicationDtos.get(0).packageName);
	}

	@Test
	public void removeAdsStaysUnpaidUnlessOwnedAndNextStartRestoresIt() throws Exception {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.findViewById(R.id.btn_removeAds).performClick();
		idle();
		assertFalse(MyApplication.isSubscribed);

		// The first click stays unpaid because the purchase flow fails; once this sku is owned,
		// the inventory query finds it.
		IabHelper.ownedPurchases.add(new Purchase(AD_REMOVAL));
		home.findViewById(R.id.btn_removeAds).performClick();
		idle();
		assertTrue(MyApplication.isSubscribed);

		// Clearing the flag shows that the next launch restores it from the inventory, not from
		// the earlier click.
		MyApplication.isSubscribed = false;
		Intent next = waitForStartedActivity(launch());
		assertTrue(MyApplication.isSubscribed);
		HomeScreen restarted = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
		assertEquals(View.GONE, restarted.findViewById(R.id.ad_view).getVisibility());
		assertEquals(View.GONE, restarted.findViewById(R.id.btn_removeAds).getVisibility());
	}

	@Test
	public void backOnLastScreenFinishesOnceTheAdHasReported() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		idle();
		home.onBackPressed();
		// Back waits for the ad's posted failure; the screen finishes only after idle() delivers
		// it.
		assertFalse(home.isFinishing());
		idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void backOnLastScreenFinishesAtOnceForSubscribers() {
		MyApplication.isSubscribed = true;
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
