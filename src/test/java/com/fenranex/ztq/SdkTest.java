/*
 * Tests the ODATracker tracking SDK against the stub server. It checks which HTTP hits the static
 * calls, new trackers and the app's tracker send, what opting out and dry run do, and what the
 * DeviceHelper readers return. setUp points the static tracker URL at the local stub server before
 * each test. hits() waits for the expected number of hits and turns each one into a key-sorted
 * parameter string, so whole lists of hits compare exactly. The test that sets defaultTracker by
 * reflection clears it again in finally.
 */
package com.fenranex.ztq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.belneno.sdk.DeviceHelper;
import com.belneno.sdk.ODATracker;
import com.belneno.sdk.Tracker;
import com.fenranex.ztq.main.MainActivity;
import com.fenranex.ztq.main.ZaptheQApp;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zenvirex.rfc.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

	private static final String URL = "http://127.0.0.1:8080/api/1.1";

	@Rule
	public ServerRule server = new ServerRule();

	private Application app;

	@Before
	public void setUp() {
		// The URL is static in ODATracker, so it is set before every test; one test replaces it
		// with a malformed value.
		ODATracker.setTrackerUrl(URL);
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void startTracksActivitiesAndEachStaticCallSendsItsHit() throws Exception {
		// start with site key "key" also reports the activity lifecycle, so building MainActivity
		// sends three hits before the first static call.
		ODATracker.start(app, "key");
		Robolectric.buildActivity(MainActivity.class).setup();
		ODATracker.logEvent("a");
		ODATracker.logEvent("b", 3);
		ODATracker.logRevenue("r", 2.5);
		ODATracker.logEvent("c", new JSONObject("{\"k\":\"c\"}"));
		ODATracker.logEvent("d", 4, new JSONObject("{\"k\":\"d\"}"));
		ODATracker.logRevenue("e", new JSONObject("{\"k\":\"e\"}"));
		ODATracker.logRevenue("f", 5, new JSONObject("{\"k\":\"f\"}"));
		ODATracker.setUserAttributes(new JSONObject("{\"k\":\"u\"}"));
		// In the expected hits, logEvent with only a name is a screen view, and with a value it is
		// an Event with the name as category and name. logRevenue is a Revenue event whose value
		// is 0 when none is given. JSON attributes become _cvar slots numbered from 2.
		String page = "http://com.fenranex.ztq.view/", main = MainActivity.class.getName();
		assertEquals(Arrays.asList(
				"{action_name=" + main + ", idsite=key, url=" + page + "onActivityCreated:}",
				"{action_name=" + main + ", idsite=key, url=" + page + "onActivityStarted:}",
				"{action_name=" + main + ", idsite=key, url=" + page + "onActivityResumed:}",
				"{action_name=a, idsite=key, url=" + page + "a}",
				"{e_a=Event, e_c=b, e_n=b, e_v=3, idsite=key, url=" + page + "}",
				"{e_a=Revenue, e_c=r, e_n=r, e_v=2.5, idsite=key, url=" + page + "}",
				"{_cvar={\"2\":[\"k\",\"c\"]}, action_name=c, idsite=key, url=" + page + "c}",
				"{_cvar={\"2\":[\"k\",\"d\"]}, e_a=Event, e_c=d, e_n=d, e_v=4, idsite=key, url=" + page + "}",
				"{_cvar={\"2\":[\"k\",\"e\"]}, e_a=Revenue, e_c=e, e_n=e, e_v=0, idsite=key, url=" + page + "}",
				"{_cvar={\"2\":[\"k\",\"f\"]}, e_a=Revenue, e_c=f, e_n=f, e_v=5, idsite=key, url=" + page + "}",
				"{_cvar={\"2\":[\"k\",\"u\"]}, action_name=setUserAttributes, idsite=key, url=" + page
						+ "setUserAttributes}"), hits(11));
	}

	@Test
	public void setUserAttributesSendsEveryKey() throws Exception {
		// defaultTracker is set by reflection instead of through start(), so no lifecycle hits are
		// sent; it is cleared in finally so the static does not reach other tests.
		ReflectionHelpers.setStaticField(ODATracker.class, "defaultTracker", ODATracker.getInstance(app).newTracker("key"));
		try {
			ODATracker.setUserAttributes(new JSONObject("{\"k\":\"u\",\"l\":\"v\"}"));
		} finally {
			ReflectionHelpers.setStaticField(ODATracker.class, "defaultTracker", null);
		}
		// Two keys fill _cvar slots 2 and 3 in a single hit.
		assertEquals(Arrays.asList("{_cvar={\"2\":[\"k\",\"u\"],\"3\":[\"l\",\"v\"]}, action_name=setUserAttributes, idsite=key, "
				+ "url=http://com.fenranex.ztq.view/setUserAttributes}"), hits(1));
	}

	@Test
	public void newTrackerAndTheAppsTrackerSendScreenViewsAndEvents() throws Exception {
		ODATracker settings = ODATracker.getInstance(app);
		// A token given to newTracker is sent as token_auth; a tracker made without one sends no
		// token.
		settings.newTracker("7", "tok").trackScreenView("menu");
		settings.newTracker("8").trackEvent("cart", "add", "item", 2);
		Tracker appTracker = ((ZaptheQApp) app).getTracker();
		// The app's tracker uses site 1; the second argument is sent as action_name, while the
		// first forms the url path.
		appTracker.trackScreenView("home", "Home");
		assertEquals(Arrays.asList(
				"{action_name=menu, idsite=7, token_auth=tok, url=http://com.fenranex.ztq.view/menu}",
				"{e_a=add, e_c=cart, e_n=item, e_v=2, idsite=8, url=http://com.fenranex.ztq.view/}",
				"{action_name=Home, idsite=1, url=http://com.fenranex.ztq.view/home}"), hits(3));
		// getTracker keeps and returns the same instance once it has made one.
		assertEquals(appTracker, ((ZaptheQApp) app).getTracker());
	}

	@Test
	public void appTrackerIsNullForAMalformedUrlAndMadeOnTheNextCall() {
		ODATracker.setTrackerUrl("no url");
		// A malformed URL yields null rather than a tracker, and nothing is cached, so the next
		// call after a valid URL builds one.
		assertNull(((ZaptheQApp) app).getTracker());
		ODATracker.setTrackerUrl(URL);
		((ZaptheQApp) app).getTracker().trackScreenView("home");
		assertEquals(1, hits(1).size());
	}

	@Test
	public void optedOutSendsNothingAndDryRunOnlyLogs() throws Exception {
		ODATracker settings = ODATracker.getInstance(app);
		Tracker tracker = settings.newTracker("1");
		// While opted out nothing is sent, and in dry run the calls are only logged; hits(1)
		// returns every recorded hit, so a size of one proves that the first four calls sent
		// nothing.
		settings.setAppOptOut(true);
		tracker.trackScreenView("out");
		tracker.trackEvent("out", "a", "n", 1);
		settings.setAppOptOut(false);
		settings.setDryRun(true);
		tracker.trackScreenView("dry");
		tracker.trackEvent("dry", "a", "n", 1);
		settings.setDryRun(false);
		tracker.trackScreenView("sent");
		List<String> hits = hits(1);
		assertEquals(1, hits.size());
		assertTrue(hits.get(0), hits.get(0).contains("action_name=sent"));
		// Both dry-run calls, the screen view and the event, must appear in the LOGGER_TAG log,
		// counted by messages that contain "dry".
		int logged = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Tracker.LOGGER_TAG))
			logged += item.msg.contains("dry") ? 1 : 0;
		assertEquals(2, logged);
	}

	@Test
	@Config(qualifiers = "w400dp-h700dp-mdpi")
	public void deviceHelperReadsScreenIdsAndAdvertisingId() throws Exception {
		assertArrayEquals(new int[] { 400, 700 }, DeviceHelper.getScreenSize(app));
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", DeviceHelper.getAndroidId(app));
		// The MAC address is read from the Wi-Fi manager's connection info, which is set here
		// through Robolectric shadows.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		assertEquals("02:11:22:33:44:55", DeviceHelper.getWifiMacAddress(app));
		String id = DeviceHelper.getAdvertisingId(app);
		assertNotNull(id);
		// The advertising id must equal what AdvertisingIdClient returns for the same context.
		assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), id);
	}

	/** Waits for n hits at the stand-in, then gives each hit's tracking parameters. */
	private List<String> hits(int n) {
		// Waits until at least n hits have arrived but returns every recorded hit, so extra hits
		// fail the list comparison. The TreeMap sorts parameters by key, and rec and apiv are
		// dropped: {url=u, rec=1, idsite=7, action_name=menu} becomes "{action_name=menu,
		// idsite=7, url=u}".
		ServerRule.waitFor(() -> server.server.trackingHits().size() >= n);
		List<String> out = new ArrayList<String>();
		for (StubServer.Hit hit : server.server.trackingHits()) {
			Map<String, String> p = new TreeMap<String, String>(hit.params());
			p.keySet().removeAll(Arrays.asList("rec", "apiv"));
			out.add(p.toString());
		}
		return out;
	}
}
