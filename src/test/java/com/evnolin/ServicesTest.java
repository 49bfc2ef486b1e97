/*
 * Checks NLService, BatteryLevelService and the app's broadcast handling. Once bound, the listener
 * publishes itself in MyApplication. Three seconds after a post it mirrors the notification's
 * light into the app's own LED notification, using the colour and rate from the app's settings
 * entry, or else the poster's own light. The battery service lights red while charging and green
 * once full. Power events set the USB flag and light the LED after a short delay, and boot starts
 * the battery service and loads the saved settings.
 */
package com.evnolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Process;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.evnolin.application.MyApplication;
import com.evnolin.service.BatteryLevelService;
import com.evnolin.service.NLService;
import com.utility.CommonUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

/** Mirroring notifications, battery, power cable, boot. */
public class ServicesTest extends AppTestBase {

	/**
	 * Posts with 500 ms on and 1500 ms off, so tests can tell the poster's own timing apart from a
	 * settings entry's rate.
	 */
	private static StatusBarNotification posted(String packageName, int ledColor, String ticker) {
		Notification notification = new Notification();
		notification.ledARGB = ledColor;
		notification.ledOnMS = 500;
		notification.ledOffMS = 1500;
		notification.tickerText = ticker;
		return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, notification,
				Process.myUserHandle(), null, System.currentTimeMillis());
	}

	private ServiceController<NLService> bindListener() {
		return Robolectric.buildService(NLService.class).create().bind();
	}

	@Test
	public void boundListenerMirrorsAnEnabledAppsNotificationThreeSecondsLater() {
		ServiceInfo registered = app.getPackageManager()
				.queryIntentServices(new Intent(NotificationListenerService.SERVICE_INTERFACE), 0).get(0).serviceInfo;
		assertEquals(NLService.class.getName(), registered.name);
		assertEquals("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE", registered.permission);
		MyApplication.notifyApplicationDtos.add(dto("com.mail", "Mail", Color.BLUE, 2000, true));
		ServiceController<NLService> controller = bindListener();
		NLService service = controller.get();
		assertTrue(MyApplication.isNotificationServiceIsEnable);
		assertSame(service, MyApplication.notificationListenerService);

		service.onNotificationPosted(posted("com.mail", 0, null));
		// At 2999 ms nothing is posted yet; the extra 1 ms reaches the 3000 ms delay.
		idleFor(2999);
		assertNull(led());
		idleFor(1);
		assertEquals(Color.BLUE, led().ledARGB);
		// ledOnMS comes from the entry's frequency (2000), not from the 500 ms of the posted
		// notification.
		assertEquals(2000, led().ledOnMS);

		controller.unbind();
		assertFalse(MyApplication.isNotificationServiceIsEnable);
		assertNull(MyApplication.notificationListenerService);
	}

	@Test
	public void listenerIgnoresPhoneWithoutTickerAndOwnPostsButMirrorsOthersOwnLight() {
		MyApplication.notifyApplicationDtos.add(dto("com.mail", "Mail", Color.BLUE, 2000, true));
		NLService service = bindListener().get();
		// A phone post without ticker text, the app's own post, and an app with no entry and no
		// light (ledARGB 0) all leave the LED unset.
		service.onNotificationPosted(posted(NLService.com_android_phone, Color.RED, null));
		service.onNotificationPosted(posted(app.getPackageName(), Color.RED, null));
		service.onNotificationPosted(posted("com.unset", 0, null));
		idleFor(3000);
		assertNull(led());

		service.onNotificationPosted(posted("com.chat", Color.YELLOW, null));
		idleFor(3000);
		assertEquals(Color.YELLOW, led().ledARGB);
		// com.chat has no entry, so its own light is copied: yellow, with the 1500 ms off time set
		// by posted.
		assertEquals(1500, led().ledOffMS);
	}

	@Test
	public void listenerReloadsAnEmptyListAndRemovalResetsThenMirrorsTheNewestOther() {
		saveSettings(dto("com.mail", "Mail", Color.BLUE, 2000, true));
		NLService service = bindListener().get();
		StatusBarNotification mail = posted("com.mail", 0, null);
		shadowOf(service).addActiveNotification(posted("com.chat", Color.YELLOW, null));
		shadowOf(service).addActiveNotification(mail);
		service.onNotificationPosted(mail);
		// The static list starts empty, so the post makes the listener reload the saved settings
		// from preferences.
		assertEquals("com.mail", MyApplication.notifyApplicationDtos.get(0).packageName);

		// Removing any notification resets the LED to transparent at once. Three seconds later it
		// mirrors an active notification: mail, added last, with its entry's blue.
		service.onNotificationRemoved(posted("com.other", 0, null));
		assertEquals(Color.TRANSPARENT, led().ledARGB);
		idleFor(3000);
		assertEquals(Color.BLUE, led().ledARGB);
	}

	private void battery(int status) {
		// Only the status extra is set, and idle delivers the broadcast to the service's receiver.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status));
		idle();
	}

	@Test
	public void batteryServiceLightsRedOnChargingThenGreenWhenFull() {
		Robolectric.buildService(BatteryLevelService.class).create();
		battery(BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals(Color.RED, led().ledARGB);
		assertEquals(10000, led().ledOnMS);
		battery(BatteryManager.BATTERY_STATUS_FULL);
		assertEquals(Color.GREEN, led().ledARGB);
	}

	@Test
	public void batteryFullWithoutChargingAndRepeatedChargingPostNothingNew() {
		Robolectric.buildService(BatteryLevelService.class).create();
		// FULL with no earlier charging posts nothing. A repeated CHARGING leaves the same
		// notification object, so only a change of state posts again.
		battery(BatteryManager.BATTERY_STATUS_FULL);
		assertNull(led());
		battery(BatteryManager.BATTERY_STATUS_CHARGING);
		Notification first = led();
		battery(BatteryManager.BATTERY_STATUS_CHARGING);
		assertSame(first, led());
	}

	@Test
	public void powerConnectedLightsGreenOrRedWhileCharging() {
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		idle();
		// The power light is delayed: nothing after idle, then green after 100 ms, or red when the
		// charging flag is set.
		assertNull(led());
		idleFor(100);
		assertEquals(Color.GREEN, led().ledARGB);
		assertTrue(MyApplication.isUsbConnected);

		MyApplication.isBatteryCharging = true;
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		idleFor(100);
		assertEquals(Color.RED, led().ledARGB);
	}

	@Test
	public void powerDisconnectedResetsTheLightThroughTheListenerAndLogs() throws Exception {
		MyApplication.isUsbConnected = true;
		// The listener is bound because the disconnect resets the LED through it.
		bindListener();
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		idle();
		assertEquals(Color.TRANSPARENT, led().ledARGB);
		File log = new File(Environment.getExternalStorageDirectory(), CommonUtility.LOG_FILE_NAME);
		// The disconnect also appends a line to the log file named by CommonUtility on external
		// storage.
		assertTrue(Files.readString(log.toPath()).contains("usb cable disconnected"));
	}

	@Test
	public void bootStartsTheBatteryServiceAndLoadsSavedSettings() throws Exception {
		saveSettings(dto("com.mail", "Mail", Color.BLUE, 2000, true));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BatteryLevelService.class.getName(), started.getComponent().getClassName());
		// Settings load off the main thread after boot, so the test polls until the saved entry
		// reaches the static list.
		waitFor(() -> MyApplication.notifyApplicationDtos.size() == 1);
	}
}
