package com.evnolin.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.evnolin.application.MyApplication;
import com.evnolin.dto.ApplicationSettingDto;
import com.evnolin.service.BatteryLevelService;
import com.utility.PreferenceUtility;

import java.util.ArrayList;

public class BootCompletedReceiver extends BroadcastReceiver {
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		// Skips startService when BatteryLevelService already appears among running services.
		if (!isMyServiceRunning(context)) {
			startService(context);
		}

		// Saved settings are read off the main thread and applied on it; mContext is kept so the
		// task can use it.
		new LoadSavedApplication().execute();

	}

	/**
	 * Compares each running service's class name with BatteryLevelService; the first match returns
	 * true.
	 */
	public static boolean isMyServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (BatteryLevelService.class.getName().equals(
					service.service.getClassName()))
				return true;
		}
		return false;
	}

	private void startService(Context context) {
		Intent intent = new Intent(context, BatteryLevelService.class);
		context.startService(intent);
	}

	private class LoadSavedApplication extends AsyncTask<Void, Void, ArrayList<ApplicationSettingDto>> {

		@Override
		protected ArrayList<ApplicationSettingDto> doInBackground(Void... params) {
			try {
				return (ArrayList<ApplicationSettingDto>) PreferenceUtility
						.getObjectInAppPreference(mContext,
								"NOTIFICATION_LIGHT_CONTROLLER_PREF");

			} catch (Exception e) {
				// Load or cast failures are printed and the current list is kept.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<ApplicationSettingDto> list) {
			// On the main thread, which also reads the shared list. A null result leaves the
			// in-memory list untouched; a loaded list replaces the reference.
			if (list != null) {
				MyApplication.notifyApplicationDtos.clear();
				MyApplication.notifyApplicationDtos = list;
			}
		}
	}

}
