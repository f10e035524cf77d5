/*
 * Stand-in for Google Play services (Google Analytics). The real library is not served on these
 * machines and only works through the Play services app on a device. This Tracker keeps the
 * current screen name and writes each hit, with that screen name, to the log.
 */
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

import android.util.Log;

public class Tracker {

	static final String TAG = "GoogleAnalytics";

	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> params = new TreeMap<String, String>(hit);
		params.put("&tid", trackingId);
		if (screenName != null)
			params.put("&cd", screenName);
		Log.i(TAG, "hit " + params);
	}

}
