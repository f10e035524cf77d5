/*
 * Checks the order history and track-order screens against orders created directly in the
 * StubServer backend for user 1, whose registration login() writes to preferences. placeOrder()
 * places and pays an order without going through any screen, so each test knows the order id, and
 * storedOrder() reads the stored order back to compare prices and dates. Requests run in the
 * background, so answer() and ServerRule.waitFor wait for the dialog or toast that follows. When
 * no dialog appeared at all, no progress dialog was shown, which the tests take as proof that no
 * request was made.
 */
package com.fenranex.ztq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenranex.ztq.util.AppPref;
import com.fenranex.ztq.view.OrderHistory;
import com.fenranex.ztq.view.R;
import com.fenranex.ztq.view.TrackOrder;
import com.zenvirex.rfc.rest.model.BaseHistoryResponse;
import com.zenvirex.rfc.rest.model.CartProduct;
import com.zenvirex.rfc.rest.model.OrderHistoryRequest;
import com.zenvirex.rfc.rest.model.PlaceOrder;
import com.zenvirex.rfc.stub.StubBackend;

/** Order history and order tracking of the seed user's orders, placed and confirmed on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void historyListsTheUsersOrdersAndARowOpensItsDetails() {
		login();
		String id = placeOrder();
		// Moving the order to STATES[1] makes both the row and the details show "Work In Progress"
		// rather than the "New Order" a fresh order shows.
		server.server.setOrderStatus(id, StubBackend.STATES[1]);
		OrderHistory screen = Robolectric.buildActivity(OrderHistory.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.order_listView);
		ServerRule.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		BaseHistoryResponse order = storedOrder();
		// The adapter builds this row with no recycled view, and clicking it opens a details
		// dialog filled from the same order.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Order Id : " + id, text(row, R.id.txv_orderid));
		assertEquals(order.getDeliverytime(), text(row, R.id.txv_orderdate));
		assertEquals("Work In Progress", text(row, R.id.txv_orderstatus));
		// Amounts show as the rupee sign, a space and the price; the history row's date is the
		// delivery time, while the details dialog shows the creation date.
		assertEquals("\u20B9 " + order.getPrice(), text(row, R.id.txv_amount));

		row.performClick();
		View details = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		assertEquals("Spice Route", text(details, R.id.txv_rest_name));
		assertEquals(id, text(details, R.id.order_no));
		assertEquals("\u20B9 " + order.getPrice(), text(details, R.id.order_amt));
		assertEquals(order.getCreatedDate(), text(details, R.id.order_date));
		assertEquals("Work In Progress", text(details, R.id.order_status));
	}

	@Test
	public void historyAsksToLogInWithoutUserAndSaysWhenThereAreNoOrders() {
		Robolectric.buildActivity(OrderHistory.class).setup();
		// Without a stored user only a toast appears; no dialog at all means no progress dialog,
		// so no request was sent.
		assertEquals(app.getString(R.string.please_login_histry), ShadowToast.getTextOfLatestToast());
		assertNull("no request without a user", ShadowDialog.getLatestDialog());

		login();
		Robolectric.buildActivity(OrderHistory.class).setup();
		// This user has no orders in this test, so the server's empty answer turns into the "No
		// orders found !!" toast.
		ServerRule.waitFor(() -> "No orders found !!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void trackOrderShowsTheDetailsOfAKnownOrder() {
		login();
		String id = placeOrder();
		track(Robolectric.buildActivity(TrackOrder.class).setup().get(), id);
		View details = answer().getWindow().getDecorView();
		assertEquals(id, text(details, R.id.txv_order_id_value));
		assertEquals("Spice Route", text(details, R.id.txv_restaurant_name_value));
		assertEquals("New Order", text(details, R.id.txv_order_status_value));
		assertEquals("Pickup", text(details, R.id.txv_order_type_value));
		assertEquals("Cash", text(details, R.id.txv_order_mode_value));
		assertEquals(storedOrder().getPrice().toString(), text(details, R.id.txv_order_price_value));
	}

	@Test
	public void trackOrderNeedsUserAndNumberAndShowsTheServersMessageForAnUnknownOrder() {
		// The first press happens with no user stored and only gives the please_login_order toast.
		TrackOrder screen = Robolectric.buildActivity(TrackOrder.class).setup().get();
		track(screen, "1001");
		assertEquals(app.getString(R.string.please_login_order), ShadowToast.getTextOfLatestToast());

		login();
		// An empty number shows the error banner with messg_orderno and sends nothing, as the
		// absent dialog proves.
		track(screen, "");
		View banner = screen.findViewById(R.id.linlay_error);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(app.getString(R.string.messg_orderno), text(banner, R.id.txv_error));
		assertNull("no request without a number", ShadowDialog.getLatestDialog());

		// An unknown number does reach the server, and the server's message is shown word for word
		// as a toast.
		track(screen, "999");
		ServerRule.waitFor(() -> "No order 999 found for you".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anUnreachableServerOffersARetry() {
		login();
		// With the server stopped, the requests of both screens fail, and each screen must offer
		// the error_ztq dialog with the connect button.
		server.server.stop();
		Robolectric.buildActivity(OrderHistory.class).setup();
		assertRetryOffered();
		track(Robolectric.buildActivity(TrackOrder.class).setup().get(), "1001");
		assertRetryOffered();
	}

	private void assertRetryOffered() {
		AlertDialog retry = answer();
		assertEquals(app.getString(R.string.error_ztq), shadowOf(retry).getTitle().toString());
		assertEquals(app.getString(R.string.connect), retry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The retry dialog is dismissed before the caller goes on to the next screen.
		retry.dismiss();
	}

	/** Waits for the dialog that follows the progress dialog of a request. */
	private static AlertDialog answer() {
		// ProgressDialog extends AlertDialog, so while a request is running the latest alert
		// dialog is the progress dialog; that one is skipped so the caller gets the answer dialog.
		ServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Places one Paneer Tikka for user 1 and confirms it cash on delivery: the new order's id. */
	private String placeOrder() {
		CartProduct p = new CartProduct();
		p.setFid("10111");
		p.setFqty(1);
		PlaceOrder q = new PlaceOrder();
		q.setUserId("1");
		q.setProducts(Collections.singletonList(p));
		StubBackend backend = server.server.backend();
		// placeOrderFromMobile only opens a checkout; paymentReturn with vendor "cod" confirms it
		// and returns the order reference number that the screens show as the order id.
		String checkOut = backend.placeOrderFromMobile(q).getCheckOutId();
		return backend.paymentReturn(Map.of("checkOutId", checkOut, "vendor", "cod")).getOrderRefNo();
	}

	/** The user's latest order as the stand-in reports it. */
	private BaseHistoryResponse storedOrder() {
		OrderHistoryRequest q = new OrderHistoryRequest();
		q.setUserId("1");
		// Each test places at most one order, so the first entry of the list is the order just
		// placed.
		return server.server.backend().getOrders(q).getBlist().get(0);
	}

	private void login() {
		AppPref.updatePref(app, "REG_DETAILS", "{\"userid\":\"1\",\"name\":\"Demo User\"}");
	}

	private static void track(TrackOrder screen, String number) {
		((EditText) screen.findViewById(R.id.edt_order_no)).setText(number);
		screen.findViewById(R.id.btn_track_order).performClick();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
