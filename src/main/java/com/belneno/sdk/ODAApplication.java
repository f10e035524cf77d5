/*
 * Application base class that lazily builds one Tracker from the shared ODATracker, using the site
 * id and auth token that subclasses may override.
 */
package com.belneno.sdk;

import android.app.Application;
import android.util.Log;

import java.net.MalformedURLException;

public abstract class ODAApplication extends Application {

	Tracker tracker;

	public ODATracker getGlobalSettings() {
		return ODATracker.getInstance(this);
	}

	public Tracker getTracker() {
		if (tracker != null)
			return tracker;
		// A malformed URL logs a warning and returns null without caching, so the next call tries
		// again.
		try {
			tracker = getGlobalSettings().newTracker(getSiteId(), getAuthToken());
			return tracker;
		} catch (MalformedURLException e) {
			Log.w(Tracker.LOGGER_TAG, "url is malformed", e);
			return null;
		}
	}

	public String getAuthToken() {
		return "";
	}

	public String getSiteId() {
		return "1";
	}

}
