/*
 * Checks the left drawer that the app's screens share. Base screens must host it as
 * SlidingBaseDrawer, and the left button must open and close it. Each drawer button must start its
 * screen and be shown in red in the next drawer, and login or logout must show depending on the
 * stored user. Screens are built through start, which also runs pending main-looper work. Drawer
 * movement goes through clickAndSettle, because nothing animates on its own under Robolectric.
 */
package com.fenranex.ztq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import com.fenranex.ztq.entity.UserDetails;
import com.fenranex.ztq.sliders.SlidingBaseDrawer;
import com.fenranex.ztq.util.AppPref;
import com.fenranex.ztq.view.HomeView;
import com.fenranex.ztq.view.OrderHistory;
import com.fenranex.ztq.view.OrderInfo;
import com.fenranex.ztq.view.OrderNotification;
import com.fenranex.ztq.view.R;
import com.fenranex.ztq.view.TrackOrder;
import com.fenranex.ztq.view.staticview.AboutUs;
import com.fenranex.ztq.view.staticview.ContactUs;
import com.fenranex.ztq.view.staticview.FeedbackView;
import com.fenranex.ztq.view.staticview.LoginView;
import com.fenranex.ztq.view.staticview.PrivacyPolicy;
import com.fenranex.ztq.view.staticview.TermCondition;
import com.google.gson.Gson;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

	static <T extends Activity> T start(Class<T> screen) {
		T a = Robolectric.buildActivity(screen).setup().get();
		// Running the queued main-looper work here means later assertions never depend on posted
		// work still waiting.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Robolectric draws no frames, so the test runs the frames that move the drawer. */
	static void clickAndSettle(Activity a, DrawerLayout drawer) {
		a.findViewById(R.id.btn_left).performClick();
		// 40 frames of 16 ms give about 640 ms of animation; each computeScroll advances the
		// drawer's settling one step, as a drawn frame would, and too few frames leave it halfway
		// so isDrawerOpen stays false.
		for (int frame = 0; frame < 40; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
			drawer.computeScroll();
		}
		// Runs any callbacks posted once the settle finishes.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rootAndBaseScreensHostTheDrawerAndTheLeftButtonTogglesIt() {
		for (Class<? extends FragmentActivity> screen : new Class[] { AboutUs.class, OrderInfo.class }) {
			FragmentActivity a = start(screen);
			// Both screen types must carry SlidingBaseDrawer in root_drawer_panel and toggle the
			// same way.
			assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.root_drawer_panel) instanceof SlidingBaseDrawer);
			DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.root_drawer_layout);
			View panel = a.findViewById(R.id.root_drawer_panel);
			assertFalse(drawer.isDrawerOpen(panel));
			clickAndSettle(a, drawer);
			assertTrue(drawer.isDrawerOpen(panel));
			clickAndSettle(a, drawer);
			assertFalse(drawer.isDrawerOpen(panel));
		}
	}

	@Test
	public void eachButtonOpensItsScreenAndIsHighlightedInTheNextDrawer() {
		// The highlighted button is kept in a static field that outlives a screen, so it is set to
		// Menu first to make the first round's check independent of earlier tests.
		ReflectionHelpers.setStaticField(SlidingBaseDrawer.class, "SelectedRID", R.id.btn_slider_menu);
		Object[][] buttons = { { R.id.btn_slider_orderhistory, OrderHistory.class },
				{ R.id.btn_slider_ordernotification, OrderNotification.class }, { R.id.btn_slider_feedback, FeedbackView.class },
				{ R.id.btn_slider_aboutus, AboutUs.class }, { R.id.btn_slider_contactus, ContactUs.class },
				{ R.id.btn_slider_termscon, TermCondition.class }, { R.id.btn_slider_privacupoly, PrivacyPolicy.class },
				{ R.id.btn_slider_login, LoginView.class }, { R.id.btn_slider_menu, HomeView.class },
				{ R.id.btn_slider_trackorder, TrackOrder.class } };
		int red = RuntimeEnvironment.getApplication().getResources().getColor(R.color.red);
		int chosen = R.id.btn_slider_menu;
		// Each round opens a fresh AboutUs: the button clicked last round must be red and the one
		// about to be clicked must not be. The list therefore never puts the same button twice in
		// a row.
		for (Object[] b : buttons) {
			AboutUs a = start(AboutUs.class);
			assertEquals(red, ((Button) a.findViewById(chosen)).getCurrentTextColor());
			assertNotEquals(red, ((Button) a.findViewById((Integer) b[0])).getCurrentTextColor());
			a.findViewById((Integer) b[0]).performClick();
			// The click is recorded by Robolectric instead of opening the screen; only the started
			// class name is compared.
			assertEquals(((Class<?>) b[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			chosen = (Integer) b[0];
		}
		// After the loop, TrackOrder, clicked last, is the highlighted one.
		assertEquals(red, ((Button) start(AboutUs.class).findViewById(chosen)).getCurrentTextColor());
	}

	@Test
	public void loginWithoutUserLogoutWithOneClearsTheUserAndOpensLogin() {
		AboutUs a = start(AboutUs.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_slider_login).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.btn_slider_logout).getVisibility());

		UserDetails user = new UserDetails();
		user.setUserid("7");
		AppPref.updatePref(a, "REG_DETAILS", new Gson().toJson(user));
		AppPref.updatePref(a, "CART_DETAILS", "{}");
		// Which button is shown is decided when the screen starts, so a new AboutUs is needed
		// after the user is stored.
		a = start(AboutUs.class);
		assertEquals(View.GONE, a.findViewById(R.id.btn_slider_login).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_slider_logout).getVisibility());
		a.findViewById(R.id.btn_slider_logout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.messg_logout), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs work posted by the confirmation before the prefs are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Logout empties both the user and the cart.
		assertEquals("", AppPref.getPref(a, "REG_DETAILS"));
		assertEquals("", AppPref.getPref(a, "CART_DETAILS"));
		assertEquals(LoginView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
