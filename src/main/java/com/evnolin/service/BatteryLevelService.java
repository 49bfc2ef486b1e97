/*
 * Keeps a battery-change receiver registered while this started service lives; onBind returns
 * null, so clients cannot bind to it.
 */
package com.evnolin.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.evnolin.receiver.BatteryLevelReceiver;

public class BatteryLevelService extends Service {
	private BatteryLevelReceiver batteryLevelReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		batteryLevelReceiver = new BatteryLevelReceiver();
		// ACTION_BATTERY_CHANGED reaches only receivers registered in code, so it is registered
		// here and unregistered in onDestroy.
		registerReceiver(batteryLevelReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(batteryLevelReceiver);

	}

}
