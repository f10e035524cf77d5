/*
 * Robolectric tests for the static information screens. Each screen is started through
 * DrawerTest.start, and the test compares the title and body TextViews with their string resources
 * and checks each view's class. For AboutUs, PrivacyPolicy and TermCondition it also checks that
 * Back starts HomeView and finishes the screen. For ContactUs it checks that the phone icon starts
 * a call to the number shown, and that a shorter number gets a toast instead of a call.
 */
package com.fenranex.ztq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.fenranex.ztq.util.TextPrivacyP;
import com.fenranex.ztq.util.TextViewEx;
import com.fenranex.ztq.util.TextViewExS;
import com.fenranex.ztq.util.TextViewExxL;
import com.fenranex.ztq.view.HomeView;
import com.fenranex.ztq.view.R;
import com.fenranex.ztq.view.staticview.AboutUs;
import com.fenranex.ztq.view.staticview.ContactUs;
import com.fenranex.ztq.view.staticview.PrivacyPolicy;
import com.fenranex.ztq.view.staticview.TermCondition;

@RunWith(RobolectricTestRunner.class)
public class StaticPagesTest {

	/**
	 * Throws ClassCastException if the view is not a TextView and NullPointerException if the id
	 * is not in the layout.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutPrivacyAndTermsShowTheirTextsAndBackGoesHome() {
		// Each row is the screen class and its title string, followed by groups of three from
		// index 2. PrivacyPolicy, for example, has 8 entries: groups start at indexes 2 and 5.
		Object[][] pages = { // screen, title, then (view, its class, string) triples
				{ AboutUs.class, R.string.ttle_aboutus, R.id.txv_aboutus, TextViewEx.class, R.string.text_aboutus },
				{ PrivacyPolicy.class, R.string.ttle_privacypolicy, R.id.txv_privacy_bfsi, TextPrivacyP.class, R.string.bfsi_para,
						R.id.txv_privacy_consent_para, TextPrivacyP.class, R.string.consent },
				{ TermCondition.class, R.string.ttle_termscondi, R.id.txv_termcon_zaptq_para, TextViewExS.class, R.string.zaptqpara,
						R.id.txv_termcon_intro_para, TextViewEx.class, R.string.intropara,
						R.id.txv_termcon_usrinfo_para, TextViewExxL.class, R.string.userinfopara } };
		for (Object[] p : pages) {
			@SuppressWarnings("unchecked")
			Activity a = DrawerTest.start((Class<? extends Activity>) p[0]);
			assertEquals(a.getString((Integer) p[1]), text(a, R.id.txv_title));
			// A row's length must be 2 plus a multiple of 3, or p[i + 2] runs past the end.
			for (int i = 2; i < p.length; i += 3) {
				// isInstance also accepts subclasses of the listed view class.
				assertTrue(((Class<?>) p[i + 1]).isInstance(a.findViewById((Integer) p[i])));
				assertEquals(a.getString((Integer) p[i + 2]), text(a, (Integer) p[i]));
			}
			a.onBackPressed();
			// Back must start HomeView explicitly and not just finish the screen.
			// getNextStartedActivity removes the intent it returns, so each page is checked
			// afresh.
			assertEquals(HomeView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void contactUsShowsItsTextsAndThePhoneIconCallsTheNumber() {
		ContactUs a = DrawerTest.start(ContactUs.class);
		assertEquals(a.getString(R.string.contactus), text(a, R.id.txv_title));
		assertEquals(a.getString(R.string.text_contactus), text(a, R.id.txv_contactus));
		assertEquals(a.getString(R.string.text_contactusph), text(a, R.id.txv_contactusph));
		assertEquals(a.getString(R.string.text_contactusfaxhead), text(a, R.id.txv_contactusfaxhead));
		assertEquals(a.getString(R.string.text_contactusfax), text(a, R.id.txv_contactusfax));

		a.findViewById(R.id.img_phn).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call's data is the text shown in txv_contactusphn with "tel:" in front of it.
		assertEquals("tel:" + text(a, R.id.txv_contactusphn), call.getDataString());
		assertTrue(text(a, R.id.txv_contactusphn).length() >= 10);

		((TextView) a.findViewById(R.id.txv_contactusphn)).setText("080400000");
		a.findViewById(R.id.img_phn).performClick();
		assertEquals("Please check the phone number.", ShadowToast.getTextOfLatestToast());
		// The call intent from the first click was already taken, so null here means the second
		// click started nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
