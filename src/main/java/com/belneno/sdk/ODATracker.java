/*
 * Holds one settings object per Application plus a process-wide default Tracker, and forwards
 * static logging calls to that default. start must run first: it records the API key, builds the
 * settings and the default Tracker from the current tracker URL, and on API 14 and later registers
 * activity callbacks that report every lifecycle step as a screen view. Until start succeeds,
 * every logEvent, logRevenue and setUserAttributes call does nothing. JSON parameters become
 * numbered custom variables on the default Tracker before the event or screen view is sent.
 * getInstance and newTracker serve callers that want a Tracker of their own.
 */
package com.belneno.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ODATracker {

    public static final String LOGGER_PREFIX = "ODA:";
    /**
     * Guards the trackers map and the creation of defaultTracker; getInstance and start both lock
     * on it.
     */
    private static final Object lock = new Object();
    /**
     * One settings object per Application, filled by getInstance or by start, which replaces any
     * entry already stored for the same Application.
     */
    private static HashMap<Application, ODATracker> trackers = new HashMap<Application, ODATracker>();
    private static HashMap<String, Tracker> trackersBySiteId = new HashMap<String, Tracker>();
    /**
     * Assigned only by start; stays null until start succeeds or if Tracker construction failed.
     */
    private static Tracker defaultTracker = null;
	protected final static String LOGGER_TAG = ODATracker.class.getName().toUpperCase();
	/**
	 * Captured when the class is initialised, so it holds whatever default handler existed at that
	 * moment.
	 */
	protected final static Thread.UncaughtExceptionHandler defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	private Application application;
	/**
	 * Per-instance flags; start and newTracker hand this instance to each Tracker they build.
	 */
	private boolean optedOut = false;
	private boolean dryRun = false;
	/**
	 * Static and shared by all instances; start and both newTracker overloads read it at the
	 * moment they construct a Tracker, and setTrackerUrl replaces it.
	 */
	private static String trackerUrl = "http://sdk.tracking.example/api/1.1";
	private static String apiKey;


	private ODATracker(Application application) {
        this.application = application;
        if(isDebuggable(application))
            trackerUrl = "http://sdk.tracking.example/api/1.1";
	}

    public static String getApiKey() {
        return ODATracker.apiKey;
    }


    public boolean isDebuggable(Application context) {
        try {
            if (context != null) {
                context.getApplicationInfo();
            }
        } catch (Throwable t) {
            // if we can't access resources -> not debuggable.
            Log.w(ODATracker.LOGGER_TAG, "Unable to determine debug mode", t);
        }
        return false;
    }


    /**
     * Creates the settings for an Application lazily under the lock, so concurrent callers passing
     * the same Application get the same object.
     */
    public static ODATracker getInstance(Application application) {
		synchronized (lock) {
			ODATracker settings = trackers.get(application);
			if (settings == null) {
				settings = new ODATracker(application);
				trackers.put(application, settings);
			}
			return settings;
		}
	}

	/**
	 * The API key is stored before the lock on every call, even when a default tracker already
	 * exists, while only the first successful call builds the tracker; later calls change
	 * getApiKey but not the tracker.
	 */
	public static void start(Application application, String apiKey) {
        ODATracker.apiKey = apiKey;
		synchronized (lock) {
			if (defaultTracker == null) {
				try {
                    // A fresh settings object is made here rather than through getInstance, and it
                    // replaces any entry getInstance had stored for this Application, so earlier
                    // getInstance callers keep a different object.
                    ODATracker settings = new ODATracker(application);
                    trackers.put(application, settings);
                    // The API key goes in the argument position that newTracker fills with the
                    // site id, and the auth token is null. If the constructor throws
                    // MalformedURLException, defaultTracker stays null and the next start call
                    // retries.
                    defaultTracker = new Tracker(trackerUrl, apiKey, null, settings);
                    // Lifecycle callbacks exist only from API 14, so older devices get no
                    // automatic activity reports.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(defaultTracker));

                    }
				} catch (MalformedURLException e) {
					Log.w(LOGGER_TAG, "Unable to create Tracker", e);
				}
			}
		}
	}

	public static void logEvent(String eventName) {
		// Sends the name as a screen view, not as an event; with no default tracker the call is
		// dropped without a log.
		if (defaultTracker != null) {
			defaultTracker.trackScreenView(eventName);
        }
	}

	public static void logEvent(String eventName, Number count) {
		if (defaultTracker != null) {
			// Passes the name as both the first and third argument, the fixed string Event as the
			// second and count last.
			defaultTracker.trackEvent(eventName, "Event", eventName, count);
        }
	}

	public static void logEvent(String eventName, JSONObject params) {
		if (defaultTracker != null) {
			// Each key is written to its own custom variable slot, from index 2 on, as its toString
			// form. A key whose lookup throws JSONException is skipped, and the loop goes on. A null
			// params throws NullPointerException.
			Iterator<String> keys = params.keys();
			// Slots restart at 2 on every call, and index++ runs only after get succeeds, so a
			// skipped key uses no slot. Example: params {a:1, b:"x"} puts a/"1" in slot 2 and
			// b/"x" in slot 3, in the order keys() returns them.
			int index = 2;
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					Object val = params.get(key);
					defaultTracker.setUserCustomVariable(index++, key, val.toString());
				} catch (JSONException e) {
				}
				;
			}
			defaultTracker.trackScreenView(eventName);
		}
	}

	public static void logEvent(String eventName, Number count, JSONObject params) {
		if (defaultTracker != null) {
			// Same slot-filling loop as the JSONObject-only overload, again starting at slot 2,
			// followed by an Event with count instead of a screen view.
			Iterator<String> keys = params.keys();
			int index = 2;
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					Object val = params.get(key);
					defaultTracker.setUserCustomVariable(index++, key, val.toString());
				} catch (JSONException e) {
				}
				;
			}
			defaultTracker.trackEvent(eventName, "Event", eventName, count);
        }
	}

	public static void logRevenue(String eventName, Number count) {
		if (defaultTracker != null) {
			// Same shape as the counted logEvent, but with Revenue as the second argument.
			defaultTracker.trackEvent(eventName, "Revenue", eventName, count);
        }
	}

	public static void logRevenue(String eventName, JSONObject params) {
		if (defaultTracker != null) {
			Iterator<String> keys = params.keys();
			int index = 2;
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					Object val = params.get(key);
					defaultTracker.setUserCustomVariable(index++, key, val.toString());
				} catch (JSONException e) {
				}
				;
			}
			// This overload takes no count, so 0 is passed as the value.
			defaultTracker.trackEvent(eventName, "Revenue", eventName, 0);
		}
	}

	public static void logRevenue(String eventName, Number count, JSONObject params) {
		if (defaultTracker != null) {
			Iterator<String> keys = params.keys();
			int index = 2;
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					Object val = params.get(key);
					defaultTracker.setUserCustomVariable(index++, key, val.toString());
				} catch (JSONException e) {
				}
				;
			}
			defaultTracker.trackEvent(eventName, "Revenue", eventName, count);
		}
	}

	public static void setUserAttributes(JSONObject attributes) {
		if (defaultTracker != null) {
			Iterator<String> keys = attributes.keys();
			int index = 2;
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					Object val = attributes.get(key);
					defaultTracker.setUserCustomVariable(index++, key, val.toString());
				} catch (JSONException e) {
				}
				;
			}
			// Once the slots are filled, a screen view named setUserAttributes is tracked.
			defaultTracker.trackScreenView("setUserAttributes");
		}
	}

    public Tracker newTracker(String siteId, String authToken) throws MalformedURLException {
        // Builds a Tracker from the current tracker URL with this instance as settings; it is
        // stored nowhere here, so the caller must keep it, as ODAApplication does.
        return new Tracker(trackerUrl, siteId, authToken, this);
    }

    public Tracker newTracker(String siteId) throws MalformedURLException {
        // Same as the overload above, with a null auth token.
        return new Tracker(trackerUrl, siteId, null, this);
    }

    public void setAppOptOut(boolean optedOut) {
        this.optedOut = optedOut;
    }


    public boolean isOptOut() {
        return optedOut;
	}

	public boolean isDryRun() {
		return dryRun;
	}

	/**
	 * Enables or disables dry run mode.
	 */
	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	public String getApplicationDomain() {
		// Package name of the Application this instance was built for.
		return application.getPackageName();
	}

	public Context getApplicationContext() {
		return application.getApplicationContext();
	}

	public SharedPreferences getSharedPreferences(String name, int mode) {
		return application.getSharedPreferences(name, mode);
	}

	public static void setTrackerUrl(String url) {
		// To affect the default tracker, call this before start, because start reads the URL when
		// it builds that tracker.
		trackerUrl = url;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	static final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
		private Tracker tracker;

		public ActivityLifecycleTracker(Tracker tracker) {
			this.tracker = tracker;
		}

		@Override
		public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			// getLocalClassName returns the name relative to the package, so in package com.app an
			// activity com.app.ui.Main is reported as ui.Main.
			tracker.trackScreenView("onActivityCreated:", activity.getLocalClassName());
            Log.e(ODATracker.LOGGER_TAG, "onActivityCreated:" + activity.getLocalClassName());
        }

		@Override
		public final void onActivityDestroyed(Activity activity) {
			tracker.trackScreenView("onActivityDestroyed:", activity.getLocalClassName());
            Log.e(ODATracker.LOGGER_TAG, "onActivityDestroyed:" + activity.getLocalClassName());
        }

		@Override
		public final void onActivityPaused(Activity activity) {
			tracker.trackScreenView("onActivityPaused:", activity.getLocalClassName());
            Log.e(ODATracker.LOGGER_TAG, "onActivityPaused:" + activity.getLocalClassName());
        }

		@Override
		public final void onActivityResumed(Activity activity) {
			tracker.trackScreenView("onActivityResumed:", activity.getLocalClassName());
            Log.e(ODATracker.LOGGER_TAG, "onActivityResumed:" + activity.getLocalClassName());
		}

		@Override
		public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			// The system calls this only when it saves state, so it does not appear on every
			// transition.
			tracker.trackScreenView("onActivitySaveInstanceState:", activity.getLocalClassName());
            Log.e(ODATracker.LOGGER_TAG, "onActivitySaveInstanceState:" + activity.getLocalClassName());
        }

		@Override
		public final void onActivityStarted(Activity activity) {
			tracker.trackScreenView("onActivityStarted:", activity.getLocalClassName());
            Log.e(ODATracker.LOGGER_TAG, "onActivityStarted:" + activity.getLocalClassName());
        }

		@Override
		public final void onActivityStopped(Activity activity) {
			tracker.trackScreenView("onActivityStopped:", activity.getLocalClassName());
            Log.e(ODATracker.LOGGER_TAG, "onActivityStopped:" + activity.getLocalClassName());
        }
	}

}
