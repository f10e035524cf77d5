/*
 * Exercises ViewCartItem's rows and bill, its pickup, delivery and subscription options, checkout
 * into PaymentActivity, the payment page's return link and the OrderInfo result, all on data the
 * StubServer backend serves. cart() copies a restaurant from the backend's list into
 * "REST_DETAILS", writes the given lines to "CART_DETAILS" and a user, or none, to "REG_DETAILS",
 * then builds the screen, which reads all three. Checkout choices live in CommonContexts statics
 * and in two private statics of ViewCartItem that outlive a test, so resetStatics sets them back
 * first. Screen changes are read through next(), and pay() chains checkout, the page's link and
 * the result screen.
 */
package com.fenranex.ztq;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenranex.ztq.entity.CartDetails;
import com.fenranex.ztq.entity.GrandCartEntity;
import com.fenranex.ztq.entity.InitiateOrder;
import com.fenranex.ztq.entity.UserDetails;
import com.fenranex.ztq.util.AppPref;
import com.fenranex.ztq.util.CommonContexts;
import com.fenranex.ztq.view.CategoryWithFoodItem;
import com.fenranex.ztq.view.OrderInfo;
import com.fenranex.ztq.view.PaymentActivity;
import com.fenranex.ztq.view.R;
import com.fenranex.ztq.view.ViewCartItem;
import com.fenranex.ztq.view.staticview.LoginView;
import com.google.gson.Gson;
import com.zenvirex.rfc.rest.model.FoodCategoryWithFoodItems;
import com.zenvirex.rfc.rest.model.FoodCourt;
import com.zenvirex.rfc.rest.model.FoodItemDetail;
import com.zenvirex.rfc.rest.model.FootCategoryWithFoodItemRequest;
import com.zenvirex.rfc.rest.model.PaymentResponse;
import com.zenvirex.rfc.rest.model.Restaurant;
import com.zenvirex.rfc.rest.model.RestaurantRequest;
import com.zenvirex.rfc.stub.StubServer;

/** The cart, checkout, payment page and order result, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Gson gson = new Gson();
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The last payment page that follow() fetched, kept for content checks and as the message of
	 * failed assertions.
	 */
	private String page;

	@Before
	public void resetStatics() throws Exception {
		CommonContexts.radioCheck = "Pickup";
		CommonContexts.pickupTime = CommonContexts.pickupTimeSub = 0;
		CommonContexts.isDelChargAplied = CommonContexts.isDelivery = false;
		CommonContexts.currentAddress = null;
		CommonContexts.SCREEN_ID = 0;
		CommonContexts.foodCourt = new FoodCourt();
		CommonContexts.foodCourt.setFoodCourtName("Tech Park Food Court");
		// These two private static ints of ViewCartItem keep the previous test's delivery choices,
		// so they are set back to 0 by reflection.
		for (String name : new String[] { "selectedDeliveryType", "selectedDeliveryLoc" }) {
			Field f = ViewCartItem.class.getDeclaredField(name);
			f.setAccessible(true);
			f.setInt(null, 0);
		}
	}

	@Test
	public void cartShowsLinesAndBillAndEditsThem() {
		// 10111 with its add-on is 200 a unit and 10112 is 108, so the cart is 308.
		ViewCartItem v = cart(true, line("10111", 1, true), line("10112", 1, false));
		ViewGroup rows = v.findViewById(R.id.linlay_list_main);
		View row = rows.getChildAt(0);
		assertEquals(2, rows.getChildCount());
		// shown() strings together every visible text view, buttons included, which is where "-",
		// "+" and "Remove" come from.
		assertEquals("Paneer Tikka|₹ 200.0|Extra Cheese|Qty|-|1|+|Remove|", shown(row));
		assertEquals("No Addons", ((TextView) rows.getChildAt(1).findViewById(R.id.txv_cart_addons_val)).getText());
		// 308 less the restaurant's 10%, CGST and SGST on that (the 0% cess hidden), the user's 5% first-order
		// app discount, the booking fee with 18% service tax on it
		assertEquals("Cost of food items|₹ 308.0|Discount by restaurant|₹ 30.8|Subtotal|277.2|CGST|@2.5%|₹ 6.93|SGST|@2.5%|"
				+ "₹ 6.93|App discount|13.86|Booking fees|₹ 10.0|Service tax|@18.0%|₹ 1.8|Total|289.0|", shown(v.findViewById(R.id.linlay_bill)));
		// The taxes and the app discount are each 5% of the subtotal and cancel out: 277.2 + 6.93
		// + 6.93 − 13.86 + 10 + 1.8 = 289.0.
		assertEquals("289.0", text(v, R.id.txv_bill_amount));
		// + and - add and take the unit with its add-on at the menu's price (180 + 20)
		row.findViewById(R.id.btn_cart_plus).performClick();
		assertEquals("Paneer Tikka|₹ 400.0|Extra Cheese|Qty|-|2|+|Remove|", shown(row));
		// The cart is now 508: 508 less 10% is 457.2, and adding the same 11.8 for fee and service
		// tax gives 469.0.
		assertEquals("469.0", text(v, R.id.txv_bill_amount));
		// The stored total is the cart's own sum, before any discount, tax or fee.
		assertEquals(508.0, gson.fromJson(AppPref.getPref(app, "CART_DETAILS"), GrandCartEntity.class).getTotalAmt(), 0);
		row.findViewById(R.id.btn_cart_minus).performClick();
		assertEquals("Paneer Tikka|₹ 200.0|Extra Cheese|Qty|-|1|+|Remove|", shown(row));
		assertEquals("289.0", text(v, R.id.txv_bill_amount));
		// Each pair is a header and the section it folds; two clicks must return the section to
		// how it started.
		int[][] folds = { { R.id.rellay_parent_items, R.id.linlay_list_main }, { R.id.rellay_parent_bill, R.id.linlay_bill },
				{ R.id.rellay_parent_payment, R.id.linlay_payment }, { R.id.rellay_parent_time, R.id.linlay_time } };
		for (int[] f : folds) {
			boolean open = visible(v, f[1]);
			click(v, f[0]);
			assertEquals(!open, visible(v, f[1]));
			click(v, f[0]);
			assertEquals(open, visible(v, f[1]));
		}
		// cancel asks, removes the line and reopens the cart; the last line's removal goes back to the menu
		for (int left = 1; left >= 0; left--) {
			((ViewGroup) v.findViewById(R.id.linlay_list_main)).getChildAt(left).findViewById(R.id.btn_cart_cancel).performClick();
			// Row index left is the last row, so each round removes the final line and builds the
			// cart screen that the removal restarted.
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Do you want to cancel the item", shadowOf(ask).getMessage());
			ask.getButton(BUTTON_POSITIVE).performClick();
			v = Robolectric.buildActivity(ViewCartItem.class, next(v, ViewCartItem.class)).setup().get();
		}
		// The cart rebuilt with no lines left starts the menu and finishes.
		next(v, CategoryWithFoodItem.class);
		assertTrue(v.isFinishing());
	}

	@Test
	public void billFollowsTheRestaurantAndTheUser() {
		// prices with taxes included, no offers and no booking fee: the bill is the cart
		assertEquals("Cost of food items|₹ 99.0|Discount by restaurant|₹ 0.0|Subtotal|99.0|App discount|₹ 0.0|Total|99.0|",
				shown(cart(null, line("20111", 1, false)).findViewById(R.id.linlay_bill)));
		// the first-order app discount is neither for a guest nor for a user who has ordered before
		for (Boolean canAvailOffer : new Boolean[] { null, false }) {
			// null stores no user (a guest), and false stores a user who cannot take the offer.
			ViewCartItem v = cart(canAvailOffer, line("10133", 2, false));
			assertEquals("₹ 0.0", text(v, R.id.txv_zaptheq_discount_val));
			// 10133 is 160 a unit, so 320; less 10% is 288, and 288 + 7.2 + 7.2 + 11.8 = 314.2,
			// with no 14.4 app discount to take off.
			assertEquals("314.2", text(v, R.id.txv_bill_amount));
		}
	}

	@Test
	public void billTakesAnyOfferTypeAndAMissingServiceTax() {
		// an offer type other than flat (1) or percent (2) gives no restaurant discount: 320 with taxes, app discount and fee
		ViewCartItem v = cart(r -> r.setOfferPrice(3.0), true, line("10133", 2, false));
		// 320 + 16 in taxes − 16 app discount + 11.8 = 331.8.
		assertEquals("320.0|331.8", text(v, R.id.txv_subtotal_val) + "|" + text(v, R.id.txv_bill_amount));
		// no service tax: the booking fee alone
		v = cart(r -> r.getTaxDetail().setServiceTax(null), true, line("10133", 2, false));
		assertFalse(visible(v, R.id.linlay_servicetax));
		// 288 + 7.2 + 7.2 − 14.4 + 10 = 298.0, with the service tax row hidden.
		assertEquals("298.0", text(v, R.id.txv_bill_amount));
	}

	@Test
	public void deliveryChosenEarlierGivesPickupOutsideDeliveryHours() {
		CommonContexts.radioCheck = "Delivery";
		// Delivery hours ended a minute before the server's time, so the delivery option is hidden
		// and the earlier "Delivery" choice falls back to pickup.
		ViewCartItem v = cart(r -> r.setDeliveryEndTime(r.getServerTime() - 60000), true, line("10133", 2, false));
		assertFalse(visible(v, R.id.radio_delivery));
		assertTrue(((RadioButton) v.findViewById(R.id.radio_pickup)).isChecked());
		assertEquals("299.8", text(v, R.id.txv_bill_amount));
		// Option 3 is cash ("cod"), and a pickup order sends CommonContexts.pickupTime as its
		// pickup time.
		InitiateOrder io = initOrder(checkout(v, 3));
		assertEquals(String.valueOf(CommonContexts.pickupTime), io.getPickUpTime());
	}

	@Test
	public void pickupAndDeliverySwitchPanelsAndCharges() {
		ViewCartItem v = cart(true, line("10133", 2, false));
		assertTrue(visible(v, R.id.linlay_pickuptime));
		assertFalse(visible(v, R.id.linlay_radio_restaurant) || visible(v, R.id.linlay_delivery_charges));
		assertEquals("299.8", text(v, R.id.txv_bill_amount));
		click(v, R.id.radio_delivery);
		assertFalse(visible(v, R.id.linlay_pickuptime));
		assertTrue(visible(v, R.id.linlay_radio_restaurant) && visible(v, R.id.linlay_delivery_charges));
		assertEquals("Tower B, Tech Park", text(v, R.id.edt_delivery_address));
		// Delivery adds 40 to the 299.8 of pickup and raises the minimum order from 100 to 200.
		assertEquals("339.8", text(v, R.id.txv_bill_amount));
		assertEquals("Min.Order Amount:  ₹ 200.0", text(v, R.id.txv_order_amt));
		click(v, R.id.radio_pickup);
		assertTrue(visible(v, R.id.linlay_pickuptime));
		assertFalse(visible(v, R.id.linlay_radio_restaurant) || visible(v, R.id.linlay_delivery_charges));
		assertEquals("299.8", text(v, R.id.txv_bill_amount));
		assertEquals("Min.Order Amount:  ₹ 100.0", text(v, R.id.txv_order_amt));
	}

	@Test
	public void pickupTimeKeepsTenToElevenAndTwentyMinutesAhead() {
		ViewCartItem v = cart(true, line("10133", 1, false));
		String window = "You can order btween 10 am to 11 pm";
		// 9:59 and 23:00 fall just outside the window, which therefore runs from 10:00 up to but
		// not including 23:00.
		assertEquals(window, pickTime(v, R.id.btn_pick_up_time_val, 9, 59));
		assertEquals(window, pickTime(v, R.id.btn_pick_up_time_val, 23, 0));
		// soon lies within the 20 minutes the screen demands; ok lies beyond them.
		Calendar soon = Calendar.getInstance(), ok = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 10);
		ok.add(Calendar.MINUTE, 30);
		int h = soon.get(Calendar.HOUR_OF_DAY);
		// When now plus ten minutes falls outside the window, the window message takes precedence
		// over the 20-minute one.
		assertEquals(h >= 10 && h < 23 ? "Min. delivery elapse time is 20 mins from current time, Please choose accordingly" : window,
				pickTime(v, R.id.btn_pick_up_time_val, h, soon.get(Calendar.MINUTE)));
		h = ok.get(Calendar.HOUR_OF_DAY);
		int m = ok.get(Calendar.MINUTE);
		String toast = pickTime(v, R.id.btn_pick_up_time_val, h, m);
		// When now plus thirty minutes is outside the window, ok itself is refused and the format
		// checks below cannot apply.
		if (h < 10 || h >= 23) {
			assertEquals(window, toast);
			return;
		}
		assertNull(toast);
		// The button shows a 12-hour time: hour 0 or 12 prints as 12, and 13:05 shows "1:05 PM".
		assertEquals((h % 12 == 0 ? 12 : h % 12) + String.format(":%02d ", m) + (h < 12 ? "AM" : "PM"), text(v, R.id.btn_pick_up_time_val));
		// The stored pickup time carries the chosen hour and minute, with seconds and milliseconds
		// at zero.
		ok.set(Calendar.SECOND, 0);
		ok.set(Calendar.MILLISECOND, 0);
		assertEquals(ok.getTimeInMillis(), CommonContexts.pickupTime);
	}

	@Test
	public void subscriptionTakesTimeAndDatesAndChargesEachDay() {
		ViewCartItem v = cart(true, line("10311", 2, false));
		// 10311 is a subscription item: pickup, cash on pickup and the pickup time are hidden, and
		// the subscription panel is shown instead.
		assertFalse(visible(v, R.id.radio_pickup) || visible(v, R.id.radio_cashonpickup) || visible(v, R.id.linlay_pickuptime));
		assertTrue(visible(v, R.id.linlay_subscription));
		// 140 less the flat app discount of 15, plus delivery 20 and packing 5
		assertEquals("150.0", text(v, R.id.txv_bill_amount));
		// Noon is expected to pass with no toast at whatever hour the test runs.
		assertNull(pickTime(v, R.id.btn_sub_pick_up_time_val, 12, 0));
		assertEquals("12:00 PM", text(v, R.id.btn_sub_pick_up_time_val));
		// Tomorrow to three days ahead is three days, so the panel's total is 150 × 3 = 450.
		String start = pickDate(v, R.id.btn_sub_srt_date_val, 1), end = pickDate(v, R.id.btn_sub_end_date_val, 3);
		assertEquals(start + end, text(v, R.id.btn_sub_srt_date_val) + text(v, R.id.btn_sub_end_date_val));
		assertEquals("₹ 450.0", text(v, R.id.txv_total_amt_subscription_val));
		((TextView) v.findViewById(R.id.edt_delivery_address)).setText("Flat 4, Block C");
		InitiateOrder io = initOrder(checkout(v, 0));
		assertEquals(CommonContexts.pickupTimeSub + start + end, io.getPickUpTime() + io.getPickSubSrtDate() + io.getPickSubEndDate());
		// The amount sent is the cart's 140 for each of the three days, with no discount or
		// charges: 420.
		assertEquals(420.0, io.getPayAtCounter(), 0);
	}

	@Test
	public void checkoutPlacesOrderAndOpensPaymentWithChosenGateway() {
		// The payment radio group's children, in order, map to these gateway codes.
		String[] vendors = { "pt", "pu", "cc", "cod" };
		for (int i = 0; i < vendors.length; i++) {
			ViewCartItem v = cart(true, line("10111", 1, true), line("10133", 1, false));
			InitiateOrder io = initOrder(checkout(v, i));
			assertEquals(vendors[i], io.getSelectedPayGate());
			// The backend numbers checkouts from 5001, and each round places a new order.
			assertEquals(String.valueOf(5001 + i), io.getCheckOutId());
			assertEquals("101", io.getRestaurantId());
			assertEquals(String.valueOf(CommonContexts.pickupTime), io.getPickUpTime());
			// The order carries the cart total, 200 + 160 = 360, not the bill.
			assertEquals(360.0, io.getPayAtCounter(), 0);
			assertTrue(v.isFinishing());
		}
	}

	@Test
	public void checkoutBelowTheMinimumOrderShowsAToast() {
		String below = "You haven't reach minimum order amount !!";
		// One 10141 stays below the restaurant's pickup minimum.
		click(cart(true, line("10141", 1, false)), R.id.btn_check_out);
		assertEquals(below, toast());
		// Burger Bay has no minimum: a guest goes on to log in
		ViewCartItem v = cart(null, line("20121", 1, false));
		click(v, R.id.btn_check_out);
		next(v, LoginView.class);
		// 144 is enough for pickup (100) but not for delivery (200)
		v = cart(true, line("10133", 1, false));
		// One 10133 is 144 after the 10% discount, and that figure is checked against the minimum.
		click(v, R.id.radio_delivery);
		click(v, R.id.btn_check_out);
		assertEquals(below, toast());
		assertNull(shadowOf(v).getNextStartedActivity());
	}

	@Test
	public void rowsStillEditTheCartAfterARefusedOrder() {
		// The backend refuses the order because 10113 is not available.
		ViewCartItem v = cart(true, line("10133", 1, false), line("10113", 1, false));
		click(v, R.id.btn_check_out);
		ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Chilli Mushroom is not available", toast());
		((ViewGroup) v.findViewById(R.id.linlay_list_main)).getChildAt(0).findViewById(R.id.btn_cart_plus).performClick();
		// After the refusal the first row's plus still saves: 10133 goes to 2, and 320 + 150 =
		// 470.
		GrandCartEntity saved = gson.fromJson(AppPref.getPref(app, "CART_DETAILS"), GrandCartEntity.class);
		assertEquals(2, saved.getListCartDetails().get(0).getFoodNoOfItems());
		assertEquals(470.0, saved.getTotalAmt(), 0);
	}

	@Test
	public void emptyOrderAnswerShowsTheConnectionError() throws IOException {
		ViewCartItem v = cart(true, line("10133", 2, false));
		// Until restore() every request is answered with status 200 and a null body; finally
		// restores the backend whatever happens.
		server.answerAll(200, null);
		try {
			click(v, R.id.btn_check_out);
			ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			server.restore();
		}
		assertEquals(v.getString(R.string.error_messg), toast());
		// The empty answer leaves the cart open.
		assertFalse(v.isFinishing());
	}

	@Test
	public void guestLogsInAndComesBackToTheCart() {
		ViewCartItem v = cart(null, line("10133", 2, false));
		click(v, R.id.btn_check_out);
		Intent login = next(v, LoginView.class);
		// The login screen gets the restaurant's id and SCREEN_ID 1, which send it back to this
		// cart after logging in.
		assertEquals("101", login.getStringExtra("RSID"));
		assertEquals(1, CommonContexts.SCREEN_ID);
		LoginView l = Robolectric.buildActivity(LoginView.class, login).setup().get();
		((TextView) l.findViewById(R.id.edt_email)).setText("demo@example.com");
		((TextView) l.findViewById(R.id.edt_password)).setText("demo1234");
		click(l, R.id.btn_login);
		v = Robolectric.buildActivity(ViewCartItem.class, next(l, ViewCartItem.class)).setup().get();
		assertEquals("Spice Route", text(v, R.id.txv_title));
		// The first checkout of this test gets the backend's first id.
		assertEquals("5001", initOrder(checkout(v, 3)).getCheckOutId());
	}

	@Test
	public void deliveryOrderUpdatesTheAddressFirst() throws IOException {
		ViewCartItem v = cart(true, line("10133", 2, false));
		click(v, R.id.radio_delivery);
		((TextView) v.findViewById(R.id.edt_delivery_address)).setText("12 Lake Road");
		OrderInfo o = pay(v, 3);
		// The page is built from the order, so the typed address must have been sent with it.
		assertTrue(page, page.contains("Deliver to: 12 Lake Road"));
		assertTrue(visible(o, R.id.layout_address) && visible(o, R.id.lin_paymentmode));
		assertEquals("12 Lake Road", text(o, R.id.txv_address_val));
	}

	@Test
	public void pickupCartAfterADeliveryOrderIsPricedAndPlacedAsPickup() throws IOException {
		ViewCartItem v = cart(true, line("10133", 2, false));
		click(v, R.id.radio_delivery);
		// A delivery order is placed first, which sets the statics for delivery.
		pay(v, 3);
		v = cart(true, line("10133", 2, false));
		assertTrue(((RadioButton) v.findViewById(R.id.radio_pickup)).isChecked());
		assertFalse(visible(v, R.id.linlay_delivery_charges));
		// The new cart must still start on pickup, with no delivery charge: 299.8.
		assertEquals("299.8", text(v, R.id.txv_bill_amount));
		InitiateOrder io = initOrder(checkout(v, 3));
		assertEquals(String.valueOf(CommonContexts.pickupTime), io.getPickUpTime());
		assertFalse(CommonContexts.isDelivery);
	}

	@Test
	public void paymentPageReturnOpensOrderInfo() throws IOException {
		Intent checkout = checkout(cart(true, line("10133", 2, false)), 3);
		PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class, checkout).setup().get();
		String url = shadowOf((WebView) p.findViewById(R.id.payment_webview)).getLastLoadedUrl();
		// The page is the initiate-order service, with the checkout id first and the other fields
		// after it.
		assertTrue(url, url.startsWith(p.getString(R.string.service_initiateorder) + "?checkOutId=" + initOrder(checkout).getCheckOutId() + "&"));
		// payAtCounter is the cart total of 320, and option 3 is "cod".
		assertTrue(url, url.endsWith("&payAtCounter=320.0&vendor=cod"));
		follow(p);
		Intent result = next(p, OrderInfo.class);
		// The PAYMENTRESULT extra holds the gateway's answer as JSON, here with a true status.
		assertTrue(gson.fromJson(result.getStringExtra("PAYMENTRESULT"), PaymentResponse.class).getStatus());
		assertTrue(p.isFinishing());
	}

	@Test
	public void nonJsonGatewayAnswerKeepsThePage() throws Exception {
		// Built with no intent, because this test calls the return handler directly rather than
		// going through checkout.
		PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		WebView w = p.findViewById(R.id.payment_webview);
		server.answerAll(200, "<html>Please wait</html>");
		try {
			// true means the screen takes over the redirect itself; its request then gets the HTML
			// body.
			assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, p.getString(R.string.service_ccavenue_redirect) + "?checkOutId=5001"));
			// The background request is awaited before the main looper runs the screen's handling
			// of the answer.
			ServerRule.awaitBackground();
		} finally {
			server.restore();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(p.getString(R.string.error_messg), toast());
		assertNull(shadowOf(p).getNextStartedActivity());
		assertFalse(p.isFinishing());
	}

	@Test
	public void unreachableGatewayReturnShowsTheConnectionError() throws IOException {
		PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		WebView w = p.findViewById(R.id.payment_webview);
		// The stopped server is replaced in finally, so a server runs again whatever the outcome.
		server.server.stop();
		try {
			assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, p.getString(R.string.service_ccavenue_redirect) + "?checkOutId=5001"));
			ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			server.server = StubServer.start();
		}
		assertEquals(p.getString(R.string.error_messg), toast());
		assertNull(shadowOf(p).getNextStartedActivity());
		assertFalse(p.isFinishing());
	}

	@Test
	public void paidOrderShowsGreenResultAndClearsTheCart() throws IOException {
		ViewCartItem v = cart(true, line("10133", 2, false));
		// Read before paying, since the result screen must show the same amount.
		String total = text(v, R.id.txv_bill_amount);
		OrderInfo o = pay(v, 3);
		assertResult(o, R.color.successgreen, R.drawable.img_yes, "Your order 1001 has been placed");
		// Order 1001, a reference of "COD-" with checkout id 5001, and Cash for the cod option.
		assertEquals("1001|COD-5001|" + total + "|Cash", text(o, R.id.txv_order_id_value) + "|" + text(o, R.id.txv_trans_ref_no_value) + "|"
				+ text(o, R.id.txv_order_payment_amt_value) + "|" + text(o, R.id.txv_order_payment_mode_value));
		assertTrue(visible(o, R.id.layout_order_pickuptime));
		assertEquals(new SimpleDateFormat("hh:mm a").format(new Date(CommonContexts.pickupTime)), text(o, R.id.txv_order_pickup_time_value));
		assertFalse(visible(o, R.id.layout_address));
		// A paid order empties the stored cart.
		assertEquals("", AppPref.getPref(app, "CART_DETAILS"));
		// Back from the result leads to the menu and closes the result.
		o.onBackPressed();
		next(o, CategoryWithFoodItem.class);
		assertTrue(o.isFinishing());
	}

	@Test
	public void unpaidOnlinePaymentShowsRedWithoutPickupTime() throws IOException {
		// Option 0 ("pt") is not paid on the page, so the order fails.
		OrderInfo o = pay(cart(true, line("10133", 2, false)), 0);
		assertResult(o, R.color.failred, R.drawable.img_no, "Payment not received, the order was not placed");
		assertFalse(visible(o, R.id.layout_order_pickuptime) || visible(o, R.id.layout_address));
	}

	private static void assertResult(OrderInfo o, int color, int image, String message) {
		assertEquals(message, text(o, R.id.txv_message_value));
		// The banner's colour is read from its ColorDrawable background, and the image from the
		// resource it was created from.
		assertEquals(o.getResources().getColor(color), ((ColorDrawable) o.findViewById(R.id.linlay_errormessg).getBackground()).getColor());
		assertEquals(image, shadowOf(((ImageView) o.findViewById(R.id.img_view)).getDrawable()).getCreatedFromResId());
	}

	/** Sets a time in the dialog the button opens; returns the toast that followed, or null. */
	private static String pickTime(Activity a, int button, int hour, int minute) {
		click(a, button);
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The positive button applies the time just as a user's confirmation would.
		d.updateTime(hour, minute);
		d.getButton(BUTTON_POSITIVE).performClick();
		// toast() also clears, so the next pick sees only its own toast.
		return toast();
	}

	/** Checks that the dialog the button opens starts tomorrow, sets the date days ahead and returns it as M/d/yyyy. */
	private static String pickDate(Activity a, int button, int days) {
		// the framework's clock under Robolectric starts in 1970 and moves only a few ms a dialog: set it to today's
		// last second, so the picker's tomorrow does not precede the screen's min date (as when the dialog is built
		// after the screen read its clock)
		Calendar end = Calendar.getInstance();
		end.set(Calendar.HOUR_OF_DAY, 23);
		end.set(Calendar.MINUTE, 59);
		end.set(Calendar.SECOND, 59);
		end.set(Calendar.MILLISECOND, 0);
		SystemClock.setCurrentTimeMillis(end.getTimeInMillis());
		click(a, button);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		SimpleDateFormat mdy = new SimpleDateFormat("M/d/yyyy");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		// The minimum date must be tomorrow in M/d/yyyy, so today cannot be picked.
		assertEquals(mdy.format(c.getTime()), mdy.format(new Date(d.getDatePicker().getMinDate())));
		// c is already tomorrow, so days − 1 more lands days ahead: 1 is tomorrow, 3 is three days
		// ahead.
		c.add(Calendar.DATE, days - 1);
		d.getDatePicker().updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		d.getButton(BUTTON_POSITIVE).performClick();
		// Idling runs what the dialog posted, so the button text is set before the caller reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		return mdy.format(c.getTime());
	}

	/** Stores the restaurant of the lines as the stand-in serves it, the cart and the user (none for null), and opens the cart. */
	private ViewCartItem cart(Boolean canAvailOffer, CartDetails... lines) {
		return cart(r -> {}, canAvailOffer, lines);
	}

	/** The same with the restaurant changed first, as a server might send it. */
	private ViewCartItem cart(Consumer<Restaurant> change, Boolean canAvailOffer, CartDetails... lines) {
		// The first three digits of a food id are its restaurant id; ids starting with 2 belong to
		// food court 12 and the rest to 11, so 10133 finds restaurant 101 in 11.
		String restId = lines[0].getFoodId().substring(0, 3);
		RestaurantRequest q = new RestaurantRequest();
		q.setFoodCourtId(restId.startsWith("2") ? "12" : "11");
		for (Restaurant r : server.server.backend().getRestaurantList(q).getRestaurants())
			if (r.getRestaurantId().equals(restId)) {
				// The change is applied before storing, so the screen reads the changed
				// restaurant.
				change.accept(r);
				AppPref.updatePref(app, "REST_DETAILS", gson.toJson(r));
			}
		GrandCartEntity cart = new GrandCartEntity();
		cart.setListCartDetails(List.of(lines));
		cart.setNoOfItems(lines.length);
		cart.setTotalAmt(0.0);
		// The cart total is the sum of the line totals.
		for (CartDetails c : lines)
			cart.setTotalAmt(cart.getTotalAmt() + c.getTotalAmount());
		AppPref.updatePref(app, "CART_DETAILS", gson.toJson(cart));
		UserDetails u = new UserDetails();
		u.setUserid("1");
		u.setName("Demo User");
		u.setEmailid("demo@example.com");
		u.setMobilenumber("9876543210");
		u.setAddress1("Tower B, Tech Park");
		// Only TRUE grants the offer; null also stores an empty string, which the screens read as
		// no user.
		u.setCanAvailOffer(canAvailOffer == Boolean.TRUE);
		AppPref.updatePref(app, "REG_DETAILS", canAvailOffer == null ? "" : gson.toJson(u));
		// The screen gets no intent; it reads the cart, restaurant and user from preferences.
		return Robolectric.buildActivity(ViewCartItem.class).setup().get();
	}

	/** A cart line as the menu makes it: the unit price less the item's discount, plus the first add-on when asked. */
	private CartDetails line(String foodId, int qty, boolean addOn) {
		FootCategoryWithFoodItemRequest q = new FootCategoryWithFoodItemRequest();
		q.setRestId(foodId.substring(0, 3));
		FoodItemDetail f = find(server.server.backend().getFoodCateories(q).getCategories(), foodId);
		// A percentage discount comes off the selling price: 50 with a discount of 10 gives 45,
		// and no discount keeps the price.
		double unit = f.getSellingprice() - (f.getDiscount() == null ? 0 : f.getSellingprice() * f.getDiscount() / 100);
		CartDetails c = new CartDetails();
		c.setFoodId(foodId);
		c.setFoodName(f.getFoodname());
		c.setFoodItemSellingPrice(unit);
		c.setFoodNoOfItems(qty);
		c.setMenuType(f.getMenuType());
		if (addOn)
			c.setAddOnList(List.of(f.getAddOns().get(0)));
		// The add-on's price is added to each unit: 10111 is 180 plus 20, so one with its add-on
		// is 200.
		c.setTotalAmount(qty * (unit + (addOn ? f.getAddOns().get(0).getSellingprice() : 0)));
		return c;
	}

	private static FoodItemDetail find(List<FoodCategoryWithFoodItems> categories, String foodId) {
		for (FoodCategoryWithFoodItems c : categories) {
			if (c.getFoodItems() != null)
				for (FoodItemDetail f : c.getFoodItems())
					if (f.getFoodid().equals(foodId))
						return f;
			// Categories may nest, so the search goes depth-first into sub-categories and gives
			// null when no category holds the id.
			FoodItemDetail f = c.getCategory() == null ? null : find(c.getCategory(), foodId);
			if (f != null)
				return f;
		}
		return null;
	}

	/** Picks payment option i, checks out and returns the intent of the payment screen it opened. */
	private static Intent checkout(ViewCartItem v, int i) {
		((RadioGroup) v.findViewById(R.id.radio_payment)).getChildAt(i).performClick();
		// The option is clicked before checkout so that the order carries its gateway.
		click(v, R.id.btn_check_out);
		return next(v, PaymentActivity.class);
	}

	private InitiateOrder initOrder(Intent payment) {
		return gson.fromJson(payment.getStringExtra("INITORDER"), InitiateOrder.class);
	}

	/** Checks out with payment option i, plays the payment page and opens the result. */
	private OrderInfo pay(ViewCartItem v, int i) throws IOException {
		// The payment screen is built from the checkout intent, so it loads the page for that
		// order.
		PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class, checkout(v, i)).setup().get();
		follow(p);
		return Robolectric.buildActivity(OrderInfo.class, next(p, OrderInfo.class)).setup().get();
	}

	/** Plays the page's part: fetches what the screen loaded and follows the page's link to the gateway return. */
	private void follow(PaymentActivity p) throws IOException {
		WebView w = p.findViewById(R.id.payment_webview);
		// The shadow WebView only records the loaded URL, so the page is fetched here from the
		// running server.
		page = new String(new URL(shadowOf(w).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
		// The first link in the page is taken as the gateway's return; "&amp;" is turned back into
		// "&" because the HTML escapes it.
		Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
		assertTrue(page, m.find());
		// true shows that the screen handled the return itself rather than letting the page load
		// it.
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, m.group(1).replace("&amp;", "&")));
	}

	/** Waits for the next screen the activity starts and checks its class. */
	private static Intent next(Activity a, Class<?> screen) {
		Intent[] next = new Intent[1];
		// Polls until an intent is started; getNextStartedActivity removes it, so a later call
		// waits for the next one.
		ServerRule.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean visible(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The latest toast since the last call, or null. */
	private static String toast() {
		String text = ShadowToast.getTextOfLatestToast();
		// Resetting means an old toast is never taken for a new one.
		ShadowToast.reset();
		return text;
	}

	/** The texts of the visible text views inside a view. */
	private static String shown(View v) {
		// Checked first, so buttons, which are text views, give their labels.
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		StringBuilder s = new StringBuilder();
		// Hidden children are skipped along with everything they contain, and views that are
		// neither text views nor groups add nothing.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (((ViewGroup) v).getChildAt(i).getVisibility() == View.VISIBLE)
				s.append(shown(((ViewGroup) v).getChildAt(i)));
		return s.toString();
	}
}
