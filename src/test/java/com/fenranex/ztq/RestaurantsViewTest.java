/*
 * Checks RestaurantsView against the stub server's food court 11. The tests cover the restaurant
 * list, closed restaurants, name search and banner flips, the prompt when the stored cart belongs
 * to another restaurant, and the way back to HomeView when a food court has no restaurants or the
 * server sends an error page. chooseTechPark() puts the city and food court into CommonContexts
 * statics before each test, as HomeView leaves them after a pick. start() builds the screen and
 * waits for the list adapter, and rows are taken from that adapter directly.
 */
package com.fenranex.ztq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenranex.ztq.util.AppPref;
import com.fenranex.ztq.util.CommonContexts;
import com.fenranex.ztq.view.CategoryWithFoodItem;
import com.fenranex.ztq.view.HomeView;
import com.fenranex.ztq.view.R;
import com.fenranex.ztq.view.RestaurantsView;
import com.google.gson.Gson;
import com.zenvirex.rfc.rest.model.FoodCourt;
import com.zenvirex.rfc.rest.model.Restaurant;

@RunWith(RobolectricTestRunner.class)
public class RestaurantsViewTest {

	@Rule
	public ServerRule rule = new ServerRule();

	private RestaurantsView rv;
	private ListView list;

	@Before
	public void chooseTechPark() {
		// isDirectRest 0 with foodId "11" and CityId "1" matches what HomeView leaves after
		// picking this court; foodCourt only needs the name that the header is expected to show.
		CommonContexts.isDirectRest = 0;
		CommonContexts.foodId = "11";
		CommonContexts.CityId = "1";
		CommonContexts.foodCourt = new Gson().fromJson("{\"foodCourtName\":\"Tech Park Food Court\"}", FoodCourt.class);
	}

	private void start() {
		rv = Robolectric.buildActivity(RestaurantsView.class).setup().get();
		list = (ListView) rv.findViewById(R.id.list_restaurants_details);
		// The restaurants arrive in the background, so the wait ends only when the list's adapter
		// has been set.
		ServerRule.waitFor(() -> list.getAdapter() != null);
	}

	/** A row as the list's adapter builds it. */
	private View row(int pos) {
		// getView with a null convertView inflates a new row on every call, so views and clicks
		// act on that row alone.
		return list.getAdapter().getView(pos, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheFoodCourtsRestaurantsAndAnOpenOneOpensItsMenu() {
		start();
		assertEquals("Tech Park Food Court", ((TextView) rv.findViewById(R.id.txv_restaurent_name)).getText());
		assertEquals(4, list.getAdapter().getCount());
		View spice = row(0);
		assertEquals("Spice Route", text(spice, R.id.txv_restaurant_name));
		assertEquals("North Indian curries and tandoor", text(spice, R.id.txv_restaurant_desc));
		// The minimum order value is shown as the rupee sign, a space and the value with one
		// decimal place.
		assertEquals("\u20B9 100.0", text(spice, R.id.txv_restaurant_minval));
		assertEquals(View.GONE, spice.findViewById(R.id.txv_staus).getVisibility());
		ImageView logo = (ImageView) spice.findViewById(R.id.img_restaurants_item);
		// The logo loads in the background, so the test waits until a drawable has been set.
		ServerRule.waitFor(() -> logo.getDrawable() != null);
		View tiffin = row(2);
		// Only the subscription restaurant at position 2 shows a status label; the open regular
		// restaurant in row 0 hides it.
		assertEquals("Subscription", text(tiffin, R.id.txv_staus));
		assertEquals(View.VISIBLE, tiffin.findViewById(R.id.txv_staus).getVisibility());

		spice.performClick();
		assertEquals(CategoryWithFoodItem.class.getName(), HomeViewTest.started(rv));
		assertTrue(rv.isFinishing());
		// Opening a restaurant stores it as JSON under REST_DETAILS; restaurant 101 is the one in
		// row 0.
		assertEquals("101", new Gson().fromJson(AppPref.getPref(rv, "REST_DETAILS"), Restaurant.class).getRestaurantId());
	}

	@Test
	public void restaurantsClosedByFlagOrByHoursShowClosedAndDoNotOpen() {
		start();
		for (int pos : new int[] { 1, 3 }) { // Dragon Wok isClosed; Night Owl Grill opens in two hours
			View closed = row(pos);
			assertEquals(View.VISIBLE, closed.findViewById(R.id.img_restaurants_closed).getVisibility());
			// A closed row swaps the logo for the closed image, and clicking it starts nothing.
			assertEquals(View.GONE, closed.findViewById(R.id.img_restaurants_item).getVisibility());
			closed.performClick();
			assertNull(HomeViewTest.started(rv));
		}
	}

	@Test
	public void searchFiltersByNameAndTheBannerFlips() {
		start();
		rv.findViewById(R.id.imgsearch).performClick();
		assertEquals(View.VISIBLE, rv.findViewById(R.id.linlay_search).getVisibility());
		((EditText) rv.findViewById(R.id.edt_search)).setText("wOK");
		ServerRule.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Dragon Wok", text(row(0), R.id.txv_restaurant_name));
		// Cancelling hides the search bar and brings back all four restaurants.
		rv.findViewById(R.id.img_cancel).performClick();
		assertEquals(View.GONE, rv.findViewById(R.id.linlay_search).getVisibility());
		assertEquals(4, list.getAdapter().getCount());

		ViewFlipper banner = (ViewFlipper) rv.findViewById(R.id.viewFlipper);
		banner.addView(new ImageView(rv)); // a second picture, so that a flip shows
		// A fling from x 200 to 20 shows the next picture, and one from 20 to 200 goes back, so
		// one flip each way returns to index 0.
		fling(200, 20);
		assertEquals(1, banner.getDisplayedChild());
		fling(20, 200);
		assertEquals(0, banner.getDisplayedChild());
	}

	private void fling(float fromX, float toX) {
		// Sends down, move and up events 10 ms apart at a fixed y of 100 with no meta state
		// straight to the activity's onTouchEvent, a swipe of 180 px in 20 ms.
		long t = android.os.SystemClock.uptimeMillis();
		rv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		rv.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		rv.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void aCartOfAnotherRestaurantIsClearedOnlyAfterConfirming() {
		// A stored restaurant 201 and a one-item cart make restaurant 101 in row 0 a different
		// restaurant from the cart's.
		AppPref.updatePref(RuntimeEnvironment.getApplication(), "REST_DETAILS",
				"{\"restaurantId\":\"201\",\"restaurantName\":\"Burger Bay\"}");
		AppPref.updatePref(RuntimeEnvironment.getApplication(), "CART_DETAILS", "{\"noOfItems\":1,\"totalAmt\":99.0}");
		start();
		View spice = row(0);
		spice.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(rv.getString(R.string.error_restaurants_messg), shadowOf(ask).getMessage().toString());
		// Declining keeps the cart, names the cart's restaurant in a toast and opens nothing.
		HomeViewTest.click(ask, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Please continue with restaurant Burger Bay", ShadowToast.getTextOfLatestToast());
		assertNull(HomeViewTest.started(rv));

		spice.performClick();
		// Confirming empties CART_DETAILS, stores restaurant 101 and opens its menu.
		HomeViewTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("", AppPref.getPref(rv, "CART_DETAILS"));
		assertEquals("101", new Gson().fromJson(AppPref.getPref(rv, "REST_DETAILS"), Restaurant.class).getRestaurantId());
		assertEquals(CategoryWithFoodItem.class.getName(), HomeViewTest.started(rv));
	}

	@Test
	public void aFoodCourtWithoutRestaurantsOrAnErrorPageSendsBackToTheCityChoice() throws Exception {
		// Food court "99" has no restaurants, which gives the error_restaurants dialog; confirming
		// it sets isDirectRest back to 1 and starts HomeView.
		CommonContexts.foodId = "99";
		rv = Robolectric.buildActivity(RestaurantsView.class).setup().get();
		AlertDialog none = HomeViewTest.dialog(rv.getString(R.string.error_restaurants));
		HomeViewTest.click(none, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, CommonContexts.isDirectRest);
		assertEquals(HomeView.class.getName(), HomeViewTest.started(rv));

		rule.answerAll(502, "<html><body>Bad Gateway</body></html>"); // an error page instead
		try {
			rv = Robolectric.buildActivity(RestaurantsView.class).setup().get();
			// The wait compares identity with the first dialog, so it ends only when the new
			// screen shows a dialog of its own; the same message then shows that an error page is
			// handled like an empty food court.
			ServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != none);
			AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(rv.getString(R.string.error_restaurants), shadowOf(error).getMessage().toString());
			HomeViewTest.click(error, DialogInterface.BUTTON_POSITIVE);
			assertEquals(HomeView.class.getName(), HomeViewTest.started(rv));
		} finally {
			// restore runs in finally so the stub server answers normally again even when an
			// assertion fails.
			rule.restore();
		}
	}
}
