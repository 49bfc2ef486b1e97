/*
 * Base class for the Robolectric tests. Before each test it resets the application's static flags,
 * the activity counter and the billing helper's owned purchases, so state from one test cannot
 * carry into the next. Its helpers build settings entries, save a settings list under the
 * preference key, install fake packages into the shadow package manager and fetch the LED
 * notification. Other helpers drive the main looper, either once, for a set time, or by polling
 * while background threads work.
 */
package com.evnolin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.vending.billing.util.IabHelper;
import com.evnolin.application.MyApplication;
import com.evnolin.dto.ApplicationSettingDto;
import com.evnolin.screen.BaseScreen;
import com.evnolin.service.NLService;
import com.utility.PreferenceUtility;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Shared set-up: the app's static state is reset, as a new process would have it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Key that saveSettings writes under and that tests read saved settings back from.
	 */
	public static final String PREF = "NOTIFICATION_LIGHT_CONTROLLER_PREF";

	protected Application app;

	@Before
	public void resetProcessState() {
		app = RuntimeEnvironment.getApplication();
		MyApplication.isSubscribed = false;
		MyApplication.isNotificationServiceIsEnable = false;
		MyApplication.notificationListenerService = null;
		MyApplication.isUsbConnected = false;
		MyApplication.isBatteryCharging = false;
		BaseScreen.currentActivityCounter = 0;
		IabHelper.ownedPurchases.clear();
	}

	/**
	 * Uses one frequency for both the on and off times, so tests that check ledOnMS and ledOffMS
	 * expect the same number, e.g. 2000 for each.
	 */
	protected static ApplicationSettingDto dto(String packageName, String appName, int color, int frequency, boolean enabled) {
		ApplicationSettingDto dto = new ApplicationSettingDto();
		dto.packageName = packageName;
		dto.appName = appName;
		dto.notification_color = color;
		dto.notification_onFrequency = frequency;
		dto.notification_offFrequency = frequency;
		dto.isEnabled = enabled;
		return dto;
	}

	/** Saves a settings list holding the entry, as NotificationSetting does on pause. */
	protected void saveSettings(ApplicationSettingDto dto) {
		ArrayList<ApplicationSettingDto> saved = new ArrayList<ApplicationSettingDto>();
		saved.add(dto);
		PreferenceUtility.saveObjectInAppPreference(app, saved, PREF);
	}

	protected void install(String packageName, String label, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// The nonLocalizedLabel becomes the package's label, which is the app name the screens
		// show.
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** The LED notification (id NLService.LED_NOTIFICATION_ID), or null; the platform drops one without a small icon. */
	protected Notification led() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification led = shadowOf(manager).getNotification(NLService.LED_NOTIFICATION_ID);
		if (led != null) {
			assertNotNull(app.getDrawable(led.icon));
		}
		return led;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds, while background threads work. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// 400 rounds of idling plus a 25 ms sleep allow about 10 s before the test fails. The
		// sleep gives background threads time to post their work between idles.
		for (int i = 0; i < 400; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("condition not met in 10 s");
	}

	protected static Intent waitForStartedActivity(Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity consumes the intent it returns, so the lambda stores the first
		// non-null one in the array to hand it back.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}
}
