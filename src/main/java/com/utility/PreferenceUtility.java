package com.utility;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps a Serializable object in the app's default SharedPreferences, serialized and stored as a
 * Base64 string under the given key.
 */
public class PreferenceUtility {

	public static void saveObjectInAppPreference(Context context, Object object, String key) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when nothing was saved under the key or the saved value cannot be read.
	 */
	public static Object getObjectInAppPreference(Context context, String key) {
		String saved = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
		if (saved == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT)));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
