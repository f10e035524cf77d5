/*
 * Creates the analytics tracker the first time it is asked for and hands out that same instance
 * afterwards.
 */
package com.fenranex.ztq.main;

import com.belneno.sdk.ODAApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application. Screens get the analytics tracker from here; it is created once.
 */
public class ZaptheQApp extends ODAApplication {

	private static final String	GA_TRACKING_ID	= "GA_TRACKING_ID_PLACEHOLDER";

	private Tracker				mTracker;

	/**
	 * The method is synchronized so that two threads calling it at the same time cannot create two
	 * trackers.
	 */
	public synchronized Tracker getDefaultTracker() {
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker(GA_TRACKING_ID);
		}
		return mTracker;
	}
}
