/*
 * Reacts to the charger being plugged in or removed. On connect it sets the USB flag and, a short
 * moment later, posts the LED notification: red if MyApplication says the battery is charging,
 * otherwise green. On disconnect it clears the flag and calls addDummyNotification on the stored
 * listener service. When more than one notification is active, it also passes the last notified
 * entry to addNotifyFlashLight. Both paths post under NLService.LED_NOTIFICATION_ID, so each post
 * replaces the previous LED notification.
 */
package com.evnolin.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.service.notification.StatusBarNotification;

import com.evnolin.R;
import com.evnolin.application.MyApplication;
import com.evnolin.dto.ApplicationSettingDto;
import com.evnolin.service.NLService;
import com.utility.CommonUtility;

public class PowerConnectionReceiver extends BroadcastReceiver {

	/**
	 * Set at the start of each onReceive; the settings-based showNotification reads it instead of
	 * taking a Context.
	 */
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		System.out.println("PowerConnectionReceiver");
		if (Intent.ACTION_POWER_CONNECTED.equals(intent
				.getAction())) {
			
			
			MyApplication.isUsbConnected = true;

			int necessaryColor = Color.GREEN;
			// The color follows the flag kept by BatteryLevelReceiver: charging gives red, and not
			// charging gives green.
			if (MyApplication.isBatteryCharging) {
				necessaryColor = Color.RED;
			}
			postDummyNotification(context, necessaryColor, null);
		} else if (Intent.ACTION_POWER_DISCONNECTED
				.equals(intent.getAction())) {
			MyApplication.isUsbConnected = false;
			CommonUtility.appendLog("usb cable disconnected ");
			try {
				// When no listener instance is stored, disconnect only clears the flag and writes
				// the log.
				if (MyApplication.notificationListenerService != null) {
					((NLService) MyApplication.notificationListenerService)
							.addDummyNotification();

					// With more than one active notification, the entry from
					// getLastNotifyPackageName is handed on so its light shows; a null entry is
					// skipped.
					if (MyApplication.notificationListenerService
							.getActiveNotifications().length > 1) {
						StatusBarNotification statusBarNotification = ((NLService) MyApplication.notificationListenerService)
								.getLastNotifyPackageName();
						if (statusBarNotification != null) {
							((NLService) MyApplication.notificationListenerService)
									.addNotifyFlashLight(statusBarNotification);
						}
					}
				}
			} catch (Exception e) {
				// Any failure in the listener calls is printed and appended to the log, so the
				// broadcast still completes.
				e.printStackTrace();
				CommonUtility.appendLog(e.toString());
			}

		} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {

		}
	}

	private void showNotification(ApplicationSettingDto settingDto) {
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notif = new Notification();
		notif.icon = R.drawable.ic_launcher;
		notif.flags = Notification.FLAG_SHOW_LIGHTS
				| Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_ONGOING_EVENT;
		System.out.println("app color " + settingDto.notification_color);
		notif.ledARGB = settingDto.notification_color;
		notif.priority = Notification.PRIORITY_MAX;
		notif.defaults = 0;
		// Unlike the fixed-color variant, the blink pattern comes from the per-application on and
		// off durations.
		notif.ledOnMS = settingDto.notification_onFrequency;
		notif.ledOffMS = settingDto.notification_offFrequency;
		notificationManager.notify(NLService.LED_NOTIFICATION_ID, notif);
	}

	private void postDummyNotification(final Context context,
			final int necessaryColor,
			final ApplicationSettingDto settingDto) {
		// A Handler built without a Looper uses the current thread's looper, here the thread
		// running onReceive.
		Handler handler = new Handler();

		// The runnable runs 100 ms later, after onReceive has already returned.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// A null settings object selects the fixed-color path; the connect branch passes
				// null, so it gets GREEN or RED with a 10000 ms on time.
				if (settingDto == null) {
					showNotification(context, necessaryColor);
				} else {
					showNotification(settingDto);
				}

			}
		}, 100);

	}

	private void showNotification(Context context, int necessaryColor) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notif = new Notification();
		notif.icon = R.drawable.ic_launcher;
		notif.flags = Notification.FLAG_SHOW_LIGHTS
				| Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_ONGOING_EVENT;
		notif.ledARGB = necessaryColor;
		notif.priority = Notification.PRIORITY_MAX;
		// A 10000 ms on time with 0 ms off shows a steady light rather than a blink.
		notif.ledOnMS = 10000;
		notif.ledOffMS = 0;
		notif.defaults = 0;
		notificationManager.notify(NLService.LED_NOTIFICATION_ID, notif);
	}

}
