/*
 * Exercises the feedback screen while ServerRule runs the server, whose received requests are read
 * through server.server.feedback(). One test sends a valid form and checks the request, the
 * thank-you toast, the cleared fields and the move to HomeView. The other submits forms that each
 * pass one more check and reads the error banner. fill writes values into FIELDS by position, so
 * both tests rely on the order name, mobile, email, comment.
 */
package com.fenranex.ztq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenranex.ztq.view.HomeView;
import com.fenranex.ztq.view.R;
import com.fenranex.ztq.view.staticview.FeedbackView;
import com.zenvirex.rfc.rest.model.FeedBackRequest;

/** The feedback form: its checks, and a valid form sent to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The order here fixes which value fill puts in which field.
	 */
	private static final int[] FIELDS = { R.id.edt_name, R.id.edt_mbl_no, R.id.edt_email, R.id.edt_comment };

	@Test
	public void validFormIsSentWithItsCategoryThanksClearsAndGoesHome() {
		FeedbackView screen = Robolectric.buildActivity(FeedbackView.class).setup().get();
		fill(screen, "Asha", "9876543210", "asha@example.com", "Great!");
		((Spinner) screen.findViewById(R.id.spinner_category)).setSelection(2);
		// Lets the spinner deliver its selection before submit reads it.
		ShadowLooper.idleMainLooper();
		screen.findViewById(R.id.btn_submit).performClick();
		// Sending finishes later, and the screen finishing marks the end.
		ServerRule.waitFor(screen::isFinishing);

		assertEquals("Thank you!! for your valuable feedback.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.server.feedback().size());
		FeedBackRequest sent = server.server.feedback().get(0);
		// Spinner position 2 arrives as category 2.
		assertEquals(2, sent.getCategory());
		assertEquals("Asha|9876543210|asha@example.com|Great!",
				sent.getName() + "|" + sent.getMobilenum() + "|" + sent.getEmail() + "|" + sent.getFeedbackInfo());
		for (int id : FIELDS)
			assertEquals("", ((TextView) screen.findViewById(id)).getText().toString());
		assertEquals(HomeView.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void checksRunInOrderAndEachFailureShowsTheBanner() {
		FeedbackView screen = Robolectric.buildActivity(FeedbackView.class).setup().get();
		// Each form mends only the failure of the one before, so message i shows which check runs
		// i-th. A five-digit mobile passes, "asha@" fails the format check and "Tasty" fails the
		// length check.
		String[][] forms = { { "", "", "", "" }, { "Asha", "", "", "" }, { "Asha", "98765", "", "" },
				{ "Asha", "98765", "asha@", "" }, { "Asha", "98765", "asha@example.com", "" },
				{ "Asha", "98765", "asha@example.com", "Tasty" } };
		int[] messages = { R.string.messg_name, R.string.messg_mobileno, R.string.messg_email, R.string.messg_validemail,
				R.string.messg_comment, R.string.messg_comment_length };
		View banner = screen.findViewById(R.id.linlay_error);
		for (int i = 0; i < forms.length; i++) {
			fill(screen, forms[i]);
			// Hiding the banner first proves that this click is what made it visible.
			banner.setVisibility(View.GONE);
			screen.findViewById(R.id.btn_submit).performClick();
			assertEquals(View.VISIBLE, banner.getVisibility());
			assertEquals(screen.getString(messages[i]), ((TextView) screen.findViewById(R.id.txv_error)).getText().toString());
		}
		// No dialog and no recorded request: a failed check never sends.
		assertNull("nothing was sent", ShadowDialog.getLatestDialog());
		assertTrue(server.server.feedback().isEmpty());
	}

	private static void fill(FeedbackView screen, String... values) {
		// values needs at least four entries, or this throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < FIELDS.length; i++)
			((TextView) screen.findViewById(FIELDS[i])).setText(values[i]);
	}
}
