/*
 * Stand-in for Google Play services (Google Analytics). The real library is not served on these
 * machines and only works through the Play services app on a device. This stand-in hands out
 * Trackers whose hits are written to the log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private GoogleAnalytics() {
	}

	/**
	 * The context is ignored; one shared instance serves every caller.
	 */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

}
