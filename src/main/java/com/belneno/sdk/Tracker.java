/*
 * Builds analytics hits and sends them in the background. Both public track methods start from
 * baseQuery, which copies the shared custom-variable map into the query while holding the object
 * lock. They add their own parameters and pass the query to send. send reads the ODATracker
 * settings anew for each hit and queues the GET on one sender thread. That thread is static, so
 * every Tracker instance feeds the same queue.
 */
package com.belneno.sdk;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import android.util.Log;

/**
 * Sends tracking hits to the tracker url. Each call builds one hit as an HTTP GET query (idsite
 * the site id, rec=1, url the page, action_name a screen view or e_c/e_a/e_n/e_v an event's
 * category, action, name and value, _cvar the custom variables as JSON, token_auth the auth token)
 * and sends it on one background thread, in call order. Opted out: nothing is sent. Dry run: the hit
 * is logged and not sent. Failures are logged and otherwise ignored.
 */
public class Tracker {

	/**
	 * The tag joins ODATracker.LOGGER_PREFIX with "Tracker", so log lines can be filtered by that
	 * prefix.
	 */
	public static final String LOGGER_TAG = ODATracker.LOGGER_PREFIX + "Tracker";

	/**
	 * The executor is static, so hits from all Tracker instances run one at a time in the order
	 * they were queued. The thread is a daemon, so queued hits do not keep the process alive and
	 * are dropped when it ends.
	 */
	private static final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ODA-Tracker");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final URL trackerUrl;
	private final String siteId;
	private final String authToken;
	/**
	 * The settings are read when a hit is built and sent, not in the constructor. Opt-out, dry run
	 * and the application domain can therefore change between hits.
	 */
	private final ODATracker settings;
	/** Custom variables by slot; a slot keeps the last name and value set in it. */
	private final Map<Integer, String[]> customVariables = new TreeMap<Integer, String[]>();

	public Tracker(String url, String siteId, String authToken, ODATracker settings) throws MalformedURLException {
		this.trackerUrl = new URL(url);
		this.siteId = siteId;
		this.authToken = authToken;
		this.settings = settings;
	}

	public void trackScreenView(String path) {
		// The same path is used both for the url parameter and as the title in action_name.
		trackScreenView(path, path);
	}

	public void trackScreenView(String path, String title) {
		StringBuilder query = baseQuery(path);
		append(query, "action_name", title);
		send(query);
	}

	public void trackEvent(String category, String action, String name, Number value) {
		StringBuilder query = baseQuery("");
		append(query, "e_c", category);
		append(query, "e_a", action);
		append(query, "e_n", name);
		// A null value leaves out e_v. append also drops a null category, action or name, so those
		// keys are left out instead of being sent empty.
		if (value != null)
			append(query, "e_v", value.toString());
		send(query);
	}

	/**
	 * The variable goes with every later hit until its slot is set again.
	 */
	public synchronized void setUserCustomVariable(int index, String name, String value) {
		// Putting an index that is already present replaces its earlier name and value. Any int
		// can be used as a slot.
		customVariables.put(index, new String[] { name, value });
	}

	/**
	 * The method is synchronized like setUserCustomVariable, so the map is never iterated while
	 * another thread is writing to it. Parameters come in this order: idsite, rec, apiv, url, the
	 * optional token_auth and _cvar, then the caller's parameters.
	 */
	private synchronized StringBuilder baseQuery(String path) {
		StringBuilder query = new StringBuilder();
		append(query, "idsite", siteId);
		append(query, "rec", "1");
		append(query, "apiv", "1");
		append(query, "url", screenUrl(path));
		// A null or empty token leaves token_auth out completely.
		if (authToken != null && authToken.length() > 0)
			append(query, "token_auth", authToken);
		if (!customVariables.isEmpty()) {
			JSONObject cvar = new JSONObject();
			try {
				for (Map.Entry<Integer, String[]> entry : customVariables.entrySet()) {
					JSONArray pair = new JSONArray();
					pair.put(entry.getValue()[0]);
					pair.put(entry.getValue()[1]);
					// Slot 1 set to ("lang", "en") becomes {"1":["lang","en"]}, which append then
					// URL-encodes.
					cvar.put(String.valueOf(entry.getKey()), pair);
				}
				append(query, "_cvar", cvar.toString());
			} catch (Exception e) {
				Log.w(LOGGER_TAG, "Custom variables left out of the hit", e);
			}
		}
		return query;
	}

	private String screenUrl(String path) {
		if (path == null)
			path = "";
		return "http://" + settings.getApplicationDomain() + (path.startsWith("/") ? "" : "/") + path;
	}

	private static void append(StringBuilder query, String key, String value) {
		// A null value adds nothing, not even "key=".
		if (value == null)
			return;
		// The '&' goes only between pairs, so the query never starts with one.
		if (query.length() > 0)
			query.append('&');
		try {
			// URLEncoder uses form encoding, so a space becomes '+'. Keys are not encoded; they
			// are all constants.
			query.append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this exception cannot occur in practice.
			throw new IllegalStateException(e);
		}
	}

	private void send(StringBuilder query) {
		// When opted out, the hit is dropped before it is built, and nothing is logged.
		if (settings.isOptOut())
			return;
		// The full URL is built on the caller's thread. It is final so the runnable can capture
		// it.
		final String hit = trackerUrl.toString() + "?" + query;
		if (settings.isDryRun()) {
			Log.i(LOGGER_TAG, "Dry run, not sent: " + hit);
			return;
		}
		sender.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(hit).openConnection();
					// The 10-second limits cap how long one stuck hit can delay the hits queued
					// behind it.
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					// getResponseCode performs the GET. Any status outside 200–299 is only logged,
					// and the hit is never retried.
					int code = connection.getResponseCode();
					if (code < HttpURLConnection.HTTP_OK || code >= HttpURLConnection.HTTP_MULT_CHOICE)
						Log.w(LOGGER_TAG, "Tracker answered HTTP " + code + " for " + hit);
				} catch (Exception e) {
					Log.w(LOGGER_TAG, "Hit not sent: " + hit, e);
				} finally {
					// disconnect runs even after a failure, so the connection is always released.
					if (connection != null)
						connection.disconnect();
				}
			}
		});
	}

}
