/*
 * getPref and updatePref both open the same private SharedPreferences file, so a value written
 * with updatePref can be read back with getPref under the same key.
 */
package com.fenranex.ztq.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in one SharedPreferences file.
 */
public class AppPref {

	private static final String	PREF_NAME	= "ZaptheQPref";

	/**
	 * @return the stored value, or null when the key was never written
	 */
	public static String getPref(Context context, String key) {
		// MODE_PRIVATE limits the file to this app.
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getString(key, null);
	}

	public static void updatePref(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		// In SharedPreferences, putString with a null value removes the key, so getPref then
		// returns null.
		editor.putString(key, value);
		// commit writes to disk before it returns. It blocks the calling thread while doing so,
		// and its boolean result is not used.
		editor.commit();
	}
}
