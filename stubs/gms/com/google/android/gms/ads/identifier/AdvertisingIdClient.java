/*
 * Stand-in for Google Play services (advertising id). The real library only talks to the Play
 * services app on a device, which these machines lack. getAdvertisingIdInfo() returns an id made
 * once (a random UUID) and kept in the device's SharedPreferences.
 */
package com.google.android.gms.ads.identifier;

import java.io.IOException;
import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class AdvertisingIdClient {

	private static final String PREFS = "gms_standin";
	private static final String KEY_ADVERTISING_ID = "advertising_id";

	/**
	 * Unlike Play services, which throws IllegalStateException when called on the main thread,
	 * this stub answers on any thread.
	 */
	public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException,
			GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_ADVERTISING_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_ADVERTISING_ID, id).commit();
		}
		return new Info(id);
	}

	public static final class Info {

		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

	}

}
