package com.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityController {

	public static void startNextActivity(Activity activity, Class<?> nextActivity, boolean finishCurrent) {
		startNextActivity(activity, nextActivity, null, finishCurrent);
	}

	/**
	 * Starts nextActivity with the extras, which may be null, and finishes the current activity
	 * when finishCurrent is set.
	 */
	public static void startNextActivity(Activity activity, Class<?> nextActivity, Bundle extras, boolean finishCurrent) {
		Intent intent = new Intent(activity, nextActivity);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivity(intent);
		if (finishCurrent) {
			activity.finish();
		}
	}
}
