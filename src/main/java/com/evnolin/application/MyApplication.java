/*
 * Holds process-wide static state shared by the app's screens, adapters and services: the list of
 * per-app notification settings, one image loader, a listener-service reference and status flags.
 * onCreate builds the list and the loader, so both stay null until the Application is created;
 * other code reads and writes these fields directly.
 */
package com.evnolin.application;

import android.app.Application;
import android.service.notification.NotificationListenerService;

import com.imageLoder.ImageLoader;
import com.evnolin.dto.ApplicationSettingDto;

import java.util.ArrayList;

public class MyApplication extends Application {
	
	public static ArrayList<ApplicationSettingDto> notifyApplicationDtos;
	
	public static ImageLoader imageLoader;
	
	public static NotificationListenerService notificationListenerService;
	
	public static boolean isNotificationServiceIsEnable = false;
	
	public static String AdsId = "YOUR_AD_UNIT_ID";
	
	public static boolean isSubscribed = false;
	
	public static boolean isUsbConnected = false;
	public static boolean isBatteryCharging = false;
	public static boolean isApplicationFirstInstalled = true;
	
	 @SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();

		 notifyApplicationDtos = new ArrayList<ApplicationSettingDto>();
		 // The application context keeps the loader tied to the process rather than to any one
		 // screen.
		 imageLoader = new ImageLoader(getApplicationContext());
	}
}
