/*
 * Drives the notification LED from other apps' notifications by posting this app's own
 * notification under one fixed ID, after a delay, with the chosen LED colour and timing. For a
 * posted notification, onNotificationPosted loads the per-app settings into
 * MyApplication.notifyApplicationDtos if needed. addNotifyFlashLight then uses the enabled setting
 * for that package, or copies the original notification's LED values when it has a colour. When a
 * notification is removed, the LED is reset by addDummyNotification and re-applied for the last
 * other-package notification still active. onBind and onUnbind publish and clear this instance in
 * MyApplication's static fields.
 */
package com.evnolin.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.evnolin.R;
import com.evnolin.application.MyApplication;
import com.evnolin.dto.ApplicationSettingDto;
import com.utility.CommonUtility;
import com.utility.PreferenceUtility;

import java.util.ArrayList;

public class NLService extends NotificationListenerService {
	
	/**
	 * Every LED notification uses this one ID, so each post replaces the previous light instead of
	 * stacking.
	 */
	public static int LED_NOTIFICATION_ID=10;
	
	public static int DELAY_POSTING=3000;

	public static String com_android_phone = "com.android.phone";
	
	/**
	 * Notifications from these packages are skipped unless they carry ticker text.
	 */
	private static ArrayList<String> IGNORE_PACKAGELIST = new ArrayList<String>();
	
	private Handler cyclicNotificationHandler = new Handler();

	ArrayList<Integer> mColorList = new ArrayList<Integer>();

	int position = 0;

	static {
		IGNORE_PACKAGELIST.clear();
		IGNORE_PACKAGELIST.add(com_android_phone);
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		System.out.println("notification is posted   " + sbn.getPackageName());
		
		// Settings are read from preferences only when the cached list is null or empty; if the
		// preference also yields null, addNotifyFlashLight does nothing.
		if (MyApplication.notifyApplicationDtos == null
				|| MyApplication.notifyApplicationDtos.size() == 0) {
			MyApplication.notifyApplicationDtos = (ArrayList<ApplicationSettingDto>) PreferenceUtility .getObjectInAppPreference(getApplicationContext(),"NOTIFICATION_LIGHT_CONTROLLER_PREF");
		}
		
		if (isInIgnoreList(sbn.getPackageName())) {
			System.out.println("...IGNORE onNotificationPosted " + sbn.getNotification().tickerText);
			if (sbn.getNotification().tickerText == null) {
				System.out.println("Nothing to do");
				return;
			} else {
				System.out.println("Not ignore");
			}
		}

		// This app's own LED notifications also arrive here; skipping them keeps each notify()
		// from re-triggering the lighting logic.
		if (!sbn.getPackageName().equalsIgnoreCase(
				getApplicationContext().getPackageName())) {
			addNotifyFlashLight(sbn);
		} else {
			System.out
					.println("sbn nofication color " + sbn.getNotification().ledARGB);
		}
	}
	
	private boolean isInIgnoreList(String packageName) {
		return IGNORE_PACKAGELIST.contains(packageName);
	}

	public void addNotifyFlashLight(final StatusBarNotification sbn) {
		if (MyApplication.notifyApplicationDtos != null) {
			ApplicationSettingDto  applicationSettingDto =getNotifyApplication(sbn.getPackageName());
			// Falls back to the original notification's LED when no enabled setting matches the
			// package.
			if (applicationSettingDto != null && applicationSettingDto.isEnabled) {
				System.out.println("if true");
				showStandaloneNotification(applicationSettingDto);
			} else {
				System.out.println("else true");
				setOriginalNotification(sbn);
			}
		}
	}

	
	// Resets the LED: dark normally, steady red/green while USB is connected (charging/charged).
	public void addDummyNotification(){
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (!MyApplication.isUsbConnected) {
			Notification notif = new Notification();
			notif.icon = R.drawable.ic_launcher;
			notif.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
			// Posting under LED_NOTIFICATION_ID overwrites any coloured light left by
			// showNotification.
			notif.ledARGB = Color.TRANSPARENT;
			notif.priority = Notification.PRIORITY_MAX;
			notif.ledOffMS = 1000;
			notif.ledOnMS = 1000;
			notif.defaults = 0;
			mNotificationManager.notify(LED_NOTIFICATION_ID, notif);
		} else {
			Notification notif = new Notification();
			notif.icon = R.drawable.ic_launcher;
			notif.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
			notif.ledARGB = (MyApplication.isBatteryCharging) ? Color.RED : Color.GREEN;
			notif.priority = Notification.PRIORITY_MAX;
			notif.ledOnMS = 10000;
			notif.ledOffMS = 0;
			notif.defaults = 0;
			mNotificationManager.notify(LED_NOTIFICATION_ID, notif);
		}
	}

	public void setOriginalNotification(
			StatusBarNotification sbn) {
		
		// Notifications without an LED colour are left alone, so the light stays as
		// addDummyNotification set it.
		if (sbn.getNotification().ledARGB != 0) {
			ApplicationSettingDto applicationSettingDto = new ApplicationSettingDto();
			applicationSettingDto.packageName=sbn.getPackageName();
			applicationSettingDto.notification_color = (sbn.getNotification().ledARGB==0)?Color.BLUE:sbn.getNotification().ledARGB;
			applicationSettingDto.notification_onFrequency = sbn.getNotification().ledOnMS;
			applicationSettingDto.notification_offFrequency = sbn.getNotification().ledOffMS; 
			showStandaloneNotification(applicationSettingDto);
		}
	}
	
	public Runnable cyclicRunnable;

	private void showNotification(ApplicationSettingDto  settingDto) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notif = new Notification();
		notif.icon = R.drawable.ic_launcher;
		// FLAG_SHOW_LIGHTS is what makes the device use ledARGB and the on/off times.
		notif.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
		notif.ledARGB = settingDto.notification_color;
		notif.priority = Notification.PRIORITY_MAX;
		// Leaving defaults at 0 keeps the system's default lights from replacing the custom colour
		// and timing.
		notif.defaults = 0;
		notif.ledOnMS = settingDto.notification_onFrequency;
		notif.ledOffMS = settingDto.notification_offFrequency;
		System.out.println("settingDto.notification_offFrequency  "+settingDto.notification_offFrequency);
		nm.notify(LED_NOTIFICATION_ID, notif);
	}
	
	public void showStandaloneNotification(final ApplicationSettingDto  applicationSettingDto){
		cyclicRunnable = new Runnable() {
			public void run() {
				showNotification(applicationSettingDto);
			}
		};
		// Earlier runnables stay queued. For example, posts one second apart light the first
		// setting at 3 s and the second at 4 s, and the second stays because both use the same ID.
		cyclicNotificationHandler.postDelayed(cyclicRunnable, DELAY_POSTING); 
	}


	/**
	 * Returns the first enabled entry whose package matches case-insensitively, or null. The list
	 * must be non-null, which addNotifyFlashLight checks before calling.
	 */
	public ApplicationSettingDto getNotifyApplication(String packageName) {
		for (ApplicationSettingDto applicationDto : MyApplication.notifyApplicationDtos) {
			if (applicationDto.packageName.equalsIgnoreCase(packageName)
					&& applicationDto.isEnabled)
				return applicationDto;
		}
		return null;
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		// Reacts to every removal except ignored-package notifications that have no ticker text,
		// matching the filter in onNotificationPosted.
		if (!isInIgnoreList(sbn.getPackageName()) || sbn.getNotification().tickerText != null) {
			addDummyNotification();
			for (StatusBarNotification sb : getActiveNotifications()) {
				CommonUtility.appendLog("exist notification " + sb.getPackageName()
						+ " color: " + sb.getNotification().ledARGB);
			}
			// Re-lighting needs more than one active entry. getLastNotifyPackageName still returns
			// null when all of them belong to this app.
			if(getActiveNotifications().length>1){
				StatusBarNotification sb =getLastNotifyPackageName();
				if(sb!=null)
				addNotifyFlashLight(sb);
			}
		} else {
			System.out.println("IGNORE  onNotificationRemoved");
		}
	}

	public StatusBarNotification getLastNotifyPackageName() {
		StatusBarNotification sb;
		// Scans from the end of the array, treating the last entry from another package as the one
		// to light for.
		for (int notifyCounter = getActiveNotifications().length - 1; notifyCounter >= 0; notifyCounter--) {
			sb = getActiveNotifications()[notifyCounter];
			if (!sb.getPackageName()
					.equalsIgnoreCase(getPackageName())) {
				return sb;
			}
		}
		return null;
	}


	@Override
	public IBinder onBind(Intent intent) {
		// Exposes this listener through static fields. onUnbind clears them again.
		MyApplication.isNotificationServiceIsEnable=true;
		MyApplication.notificationListenerService=this;
		return super.onBind(intent);
	}

	

	

	@Override
	public boolean onUnbind(Intent intent) {
		MyApplication.notificationListenerService=null;
		MyApplication.isNotificationServiceIsEnable=false;
		return super.onUnbind(intent);
	}



	
	
	
	

}
