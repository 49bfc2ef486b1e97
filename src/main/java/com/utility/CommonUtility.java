package com.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;

public class CommonUtility {

	public static final String LOG_FILE_NAME = "notification_light_log.txt";

	/**
	 * True when there is an active network and it is connected.
	 */
	public static boolean checkConnectivity(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Appends the text as one line to the log file on external storage.
	 */
	public static void appendLog(String text) {
		try {
			FileWriter writer = new FileWriter(new File(Environment.getExternalStorageDirectory(), LOG_FILE_NAME), true);
			writer.append(text).append('\n');
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
