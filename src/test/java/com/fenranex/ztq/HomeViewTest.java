/*
 * Drives the HomeView screen under Robolectric against the stub server that ServerRule runs. The
 * tests cover the city and food-court spinners, missing network and a stopped server, the
 * automatic food-court pick from a location fix, the location-settings prompt, and the name menu
 * and drawer. Each test builds a fresh screen through home(), which first sets the location
 * providers and last known fix, then uses ServerRule.waitFor until the screen's background calls
 * have landed. dialog(), click() and started() are static so other test classes can reuse them.
 */
package com.fenranex.ztq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenranex.ztq.util.AppPref;
import com.fenranex.ztq.util.CommonContexts;
import com.fenranex.ztq.view.HomeView;
import com.fenranex.ztq.view.ProfileView;
import com.fenranex.ztq.view.R;
import com.fenranex.ztq.view.RestaurantsView;
import com.fenranex.ztq.view.staticview.LoginView;
import com.zenvirex.rfc.rest.model.FoodCourt;
import com.zenvirex.rfc.stub.StubServer;

/**
 * Registers the Geo shadow so that any Geocoder the screen creates answers from the method below
 * instead of a real geocoding service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeViewTest.Geo.class)
public class HomeViewTest {

	@Rule
	public ServerRule rule = new ServerRule();

	/** Every Geocoder the screen makes names the locality Bengaluru (in another case). */
	@Implements(Geocoder.class)
	public static class Geo {
		/**
		 * Returns a single Address whose locality is the lowercase string "bengaluru", whatever
		 * the coordinates are, so every fix resolves to the same locality; max is ignored.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			List<Address> found = new ArrayList<>();
			Address a = new Address(Locale.getDefault());
			a.setLocality("bengaluru");
			found.add(a);
			return found;
		}
	}

	/**
	 * CommonContexts fields are static and outlive a single test, so each test starts from
	 * isDirectRest 1 with no food court or city chosen; tests that expect the automatic pick from
	 * a fix set isDirectRest to 0 themselves.
	 */
	@Before
	public void reset() {
		CommonContexts.isDirectRest = 1;
		CommonContexts.foodId = CommonContexts.CityId = null;
	}

	/** Starts HomeView with the location providers on and this fix, or off when fix is null. */
	private HomeView home(double[] fix) {
		// The GPS and network providers are switched together: a null fix turns both off, and that
		// is what makes the screen show its location-settings prompt.
		ShadowLocationManager lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE));
		for (String p : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER })
			lm.setProviderEnabled(p, fix != null);
		if (fix != null) {
			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(fix[0]);
			l.setLongitude(fix[1]);
			l.setTime(System.currentTimeMillis());
			lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		}
		// setup() takes the activity through create, start and resume, so whatever the screen
		// starts in those callbacks is already running when this returns.
		return Robolectric.buildActivity(HomeView.class).setup().get();
	}

	/**
	 * Polls until the latest alert dialog carries exactly this message, then returns it; matching
	 * on the text skips other dialogs the screen may have shown first.
	 */
	static AlertDialog dialog(String message) {
		ServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The main looper is idled after the click so that work the button posted, such as starting
	 * the next activity, has run before the caller asserts.
	 */
	static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Gives the class name of the next activity the given one started, or null if there is none;
	 * Robolectric takes it off its queue, so a second call sees the following start.
	 */
	static String started(android.app.Activity a) {
		android.content.Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void citiesFillTheSpinnersAndShowRestaurantsOpensTheChosenFoodCourt() {
		HomeView home = home(null);
		Spinner city = (Spinner) home.findViewById(R.id.spin_city);
		Spinner court = (Spinner) home.findViewById(R.id.spin_foodcourt);
		ServerRule.waitFor(() -> city.getAdapter() != null);
		assertEquals(2, city.getCount());
		city.setSelection(1);
		ServerRule.waitFor(() -> "21".equals(CommonContexts.foodId));
		assertEquals(1, court.getCount());
		assertEquals("Hinjewadi Food Court", ((FoodCourt) court.getSelectedItem()).getFoodCourtName());
		assertEquals("2", CommonContexts.CityId);
		assertEquals("Hinjewadi Food Court", CommonContexts.foodCourt.getFoodCourtName());
		// Show restaurants hands over to RestaurantsView and finishes HomeView.
		home.findViewById(R.id.btn_showrest).performClick();
		assertEquals(RestaurantsView.class.getName(), started(home));
		assertTrue(home.isFinishing());
	}

	@Test
	public void noNetworkHidesTheButtonAndAFailedCallOffersRetry() throws Exception {
		// The original NetworkInfo is kept so that connectivity can be restored for the second
		// half of the test.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		ShadowConnectivityManager scm = shadowOf(cm);
		// With no active network the screen makes no server call: the button stays hidden and a
		// no_network toast appears.
		scm.setActiveNetworkInfo(null);
		HomeView home = home(null);
		View show = home.findViewById(R.id.btn_showrest);
		assertEquals(View.GONE, show.getVisibility());
		assertEquals(home.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());

		scm.setActiveNetworkInfo(net);
		// With the network back but the server stopped, the failed request shows the error_messg
		// dialog and the button stays hidden.
		rule.server.stop();
		home = home(null);
		View show2 = home.findViewById(R.id.btn_showrest);
		AlertDialog retry = dialog(home.getString(R.string.error_messg));
		assertEquals(View.GONE, show2.getVisibility());
		// A new server is started and stored back in the rule before Retry is pressed, so the
		// repeated request succeeds, the spinner gets its adapter and the button shows.
		rule.server = StubServer.start();
		click(retry, DialogInterface.BUTTON_POSITIVE);
		Spinner city = (Spinner) home.findViewById(R.id.spin_city);
		ServerRule.waitFor(() -> city.getAdapter() != null);
		assertEquals(View.VISIBLE, show2.getVisibility());
	}

	@Test
	public void aFixInACitysFoodCourtPicksItByItself() {
		// With isDirectRest 0 the screen may pick a food court by itself from the fix; here it
		// picks court 11 in city 1 and goes straight to RestaurantsView.
		CommonContexts.isDirectRest = 0;
		HomeView home = home(new double[] { 13.05, 77.62 });
		ServerRule.waitFor(home::isFinishing);
		assertEquals(RestaurantsView.class.getName(), started(home));
		assertEquals("11", CommonContexts.foodId);
		assertEquals("1", CommonContexts.CityId);
	}

	@Test
	public void thePickTakesOnlyAFoodCourtWhoseRangeReachesTheFix() {
		CommonContexts.isDirectRest = 0;
		// 4 km north of court 12 (range 5 km), 18 km from court 11
		HomeView home = home(new double[] { 12.8812, 77.6602 });
		ServerRule.waitFor(home::isFinishing);
		assertEquals("12", CommonContexts.foodId);
		assertEquals(RestaurantsView.class.getName(), started(home));
		// 4 km north of court 11 (range 3 km): none in range, the spinner is filled instead
		CommonContexts.foodId = null;
		home = home(new double[] { 13.0835, 77.6210 });
		Spinner city = (Spinner) home.findViewById(R.id.spin_city);
		ServerRule.waitFor(() -> city.getAdapter() != null);
		// With no court in range the screen stays open and starts nothing, and the filled spinners
		// are the fallback.
		assertFalse(home.isFinishing());
		assertNull(started(home));
		// a later screen without a fix of its own fills the spinner too
		home = home(null);
		Spinner later = (Spinner) home.findViewById(R.id.spin_city);
		ServerRule.waitFor(() -> later.getAdapter() != null);
		assertNull(started(home));
	}

	@Test
	public void providersOffAskForTheLocationSettings() {
		// With the providers off the screen asks to enable location, and the positive button opens
		// the system location settings.
		HomeView home = home(null);
		AlertDialog settings = dialog("Enable Location");
		click(settings, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void theNameOffersProfileAndLogoutAndTheLeftButtonTogglesTheDrawer() {
		// A stored registration gives the greeting its user name, and a stored cart lets the test
		// see logout empty it.
		AppPref.updatePref(RuntimeEnvironment.getApplication(), "REG_DETAILS",
				"{\"userid\":\"1\",\"name\":\"Demo User\"}");
		AppPref.updatePref(RuntimeEnvironment.getApplication(), "CART_DETAILS", "{\"noOfItems\":1}");
		HomeView home = home(null);
		TextView name = (TextView) home.findViewById(R.id.txv_name);
		assertEquals("Hi, Demo User", name.getText().toString());
		name.performClick();
		// The name's menu is a popup window whose first child opens the profile and whose second
		// child logs out.
		ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		assertEquals(" Profile ", ((TextView) items.getChildAt(0)).getText().toString());
		items.getChildAt(0).performClick();
		assertEquals(ProfileView.class.getName(), started(home));
		name.performClick();
		items.getChildAt(1).performClick();
		// Confirming logout opens LoginView, removes the stored user so that getUserId returns
		// null, and empties the cart preference.
		click(dialog(home.getString(R.string.messg_logout)), DialogInterface.BUTTON_POSITIVE);
		assertEquals(LoginView.class.getName(), started(home));
		assertNull(CommonContexts.getUserId(home));
		assertEquals("", AppPref.getPref(home, "CART_DETAILS"));

		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.root_drawer_layout);
		View panel = home.findViewById(R.id.root_drawer_panel);
		// The left button is pressed twice; the drawer must be open after the first press and
		// closed after the second.
		for (boolean open : new boolean[] { true, false }) {
			home.findViewById(R.id.btn_left).performClick();
			for (int i = 0; i < 20; i++) { // the slide runs as the drawer scrolls on each frame
				// Twenty steps of 50 ms give the slide one second of frames to finish before the
				// drawer state is checked.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				drawer.computeScroll();
			}
			assertEquals(open, drawer.isDrawerOpen(panel));
		}
	}
}
