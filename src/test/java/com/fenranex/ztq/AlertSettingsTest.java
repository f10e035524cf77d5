/*
 * Checks that OrderNotification saves its ticked SMS and e-mail boxes to the server and ticks them
 * again when reopened. It also checks that loading and saving with no user, with an unknown user
 * or with no server each end in a toast. A user is faked by writing only a userid into
 * "REG_DETAILS". open() waits for the screen's progress dialog to close, because the settings load
 * in the background. stored() reads the backend directly and flattens its lists to
 * "alertId:channel" strings to compare with the ticks.
 */
package com.fenranex.ztq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Map;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;

import com.fenranex.ztq.util.AppPref;
import com.fenranex.ztq.view.OrderNotification;
import com.fenranex.ztq.view.R;
import com.zenvirex.rfc.rest.model.NotificationRequest;

/** The SMS and e-mail alert settings of OrderNotification, saved on and loaded from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlertSettingsTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Context app = RuntimeEnvironment.getApplication();

	/** Box i is alert id i / 2 + 1 (new order .. rejected) by SMS when i is even, by e-mail when odd. */
	private static final int[] BOXES = { R.id.check_neworder_sms, R.id.check_neworder_email, R.id.check_workprogress_sms,
			R.id.check_workprogress_email, R.id.check_readytodeliver_sms, R.id.check_readytodeliver_email,
			R.id.check_delivered_sms, R.id.check_delivered_email, R.id.check_rejected_sms, R.id.check_rejected_email };

	@Test
	public void tickedAlertsOfEveryIdAndChannelAreSavedAndComeBackTicked() {
		login("1");
		// For example, index 3 is the work-progress e-mail box, so it is expected as "2:email".
		boolean[] ticks = { true, false, false, true, true, false, false, true, true, false };
		OrderNotification screen = open();
		// The second round flips every tick, so each box is saved both ticked and unticked, and a
		// save must also clear what the first round stored.
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < BOXES.length; i++)
				box(screen, i).setChecked(ticks[i]);
			// Cleared so the wait below matches this save's toast, not one left from the previous
			// round.
			ShadowToast.reset();
			screen.findViewById(R.id.btn_submit_ordernotification).performClick();
			ServerRule.waitFor(() -> app.getString(R.string.updated_successfully).equals(ShadowToast.getTextOfLatestToast()));
			TreeSet<String> expected = new TreeSet<>();
			for (int i = 0; i < BOXES.length; i++)
				if (ticks[i])
					expected.add((i / 2 + 1) + ":" + (i % 2 == 0 ? "sms" : "email"));
			assertEquals(expected, stored());
			// Reopening makes the screen load the saved settings from the server into fresh boxes.
			screen = open();
			boolean[] shown = new boolean[BOXES.length];
			for (int i = 0; i < BOXES.length; i++)
				shown[i] = box(screen, i).isChecked();
			assertArrayEquals(ticks, shown);
			// the second round ticks the other box of each pair
			for (int i = 0; i < BOXES.length; i++)
				ticks[i] = !ticks[i];
		}
	}

	@Test
	public void loadAndSaveNeedAUserAndLoadFailuresAreToldByToast() {
		// No user is stored yet, so the screen refuses to load on creation and refuses to save on
		// click.
		OrderNotification screen = Robolectric.buildActivity(OrderNotification.class).setup().get();
		assertEquals(app.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.btn_submit_ordernotification).performClick();
		assertEquals(app.getString(R.string.plz_login_set_notif), ShadowToast.getTextOfLatestToast());

		// User 99 is not known to the backend, whose own message is shown.
		login("99");
		open();
		assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
		// The server is not restarted, since nothing after this needs it.
		server.server.stop();
		open();
		assertEquals(app.getString(R.string.unable_to_connect), ShadowToast.getTextOfLatestToast());
	}

	/** Opens the screen and waits until its settings request came back. */
	private static OrderNotification open() {
		OrderNotification screen = Robolectric.buildActivity(OrderNotification.class).setup().get();
		// After setup the latest dialog is the load's progress dialog, which closes once the
		// answer has been handled.
		Dialog progress = ShadowDialog.getLatestDialog();
		ServerRule.waitFor(() -> !progress.isShowing());
		return screen;
	}

	/** The alert settings the stand-in keeps for user 1, as "alertId:channel". */
	private TreeSet<String> stored() {
		NotificationRequest q = new NotificationRequest();
		q.setUserId("1");
		TreeSet<String> set = new TreeSet<>();
		// Each map holds "alertId" and one key per stored channel; every other key counts as
		// ticked, whatever its value.
		for (Map<String, String> m : server.server.backend().getAllordernotification(q).getNotiList())
			for (String key : m.keySet())
				if (!key.equals("alertId"))
					set.add(m.get("alertId") + ":" + key);
		return set;
	}

	private static CheckBox box(OrderNotification screen, int i) {
		return (CheckBox) screen.findViewById(BOXES[i]);
	}

	private void login(String userId) {
		AppPref.updatePref(app, "REG_DETAILS", "{\"userid\":\"" + userId + "\"}");
	}
}
