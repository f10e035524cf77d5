/*
 * Drives the login, registration, profile and logout screens under Robolectric against the
 * StubServer that the rule runs, checking what each screen stores under the "REG_DETAILS"
 * preference and which screen it starts next. Screens are built by start() with an "RSID" extra,
 * filled through type() and submitted with a click. Server answers arrive from a background
 * request, so results are awaited with ServerRule.waitFor, mostly through assertStarted. Field
 * checks that fail show a banner at once, while server refusals come later as toasts.
 * CommonContexts.SCREEN_ID is a static that outlives each test, so it is reset first.
 */
package com.fenranex.ztq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenranex.ztq.encryption.DESedeEncryDecryption;
import com.fenranex.ztq.entity.UserDetails;
import com.fenranex.ztq.util.AppPref;
import com.fenranex.ztq.util.CommonContexts;
import com.fenranex.ztq.view.HomeView;
import com.fenranex.ztq.view.ProfileView;
import com.fenranex.ztq.view.R;
import com.fenranex.ztq.view.ViewCartItem;
import com.fenranex.ztq.view.staticview.AboutUs;
import com.fenranex.ztq.view.staticview.LoginView;
import com.fenranex.ztq.view.staticview.RegistrationView;
import com.fenranex.ztq.view.staticview.TermCondition;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.zenvirex.rfc.rest.constants.RestConstants;
import com.zenvirex.rfc.rest.model.RegistrationRequest;
import com.zenvirex.rfc.stub.StubBackend;
import com.zenvirex.rfc.stub.StubServer;

/** Login, registration, profile and logout against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The rule's server field is the running StubServer; tests read its backend() directly and,
	 * after stopping it, assign a newly started one back to the field.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void reset() {
		// A value of 1 makes login and registration return to the cart instead of home, so a 1
		// left by an earlier test would change where these screens go.
		CommonContexts.SCREEN_ID = 0;
	}

	@Test
	public void loginStoresUserAndOpensHome() {
		LoginView login = login(null, "demo@example.com", "demo1234");
		assertStarted(HomeView.class, login);
		UserDetails user = user();
		// Only the e-mail and password were typed, so the id and address prove that the stored
		// user is the one the server answered with.
		assertEquals("1", user.getUserid());
		assertEquals("Tower B, Tech Park", user.getAddress1());
	}

	@Test
	public void loginShowsBannerOrServerRefusal() {
		// These three checks run on the screen before any request, in the order empty e-mail,
		// malformed e-mail, empty password, so each banner is there as soon as the click returns.
		assertBanner(login(null, "", "demo1234"), R.string.messg_email);
		assertBanner(login(null, "demo@", "demo1234"), R.string.messg_validemail);
		assertBanner(login(null, "demo@example.com", ""), R.string.messg_password);
		// A well-formed but wrong password passes the screen's checks and is refused by the
		// server, whose message arrives later as a toast.
		login(null, "demo@example.com", "wrong123");
		ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Invalid e-mail or password", ShadowToast.getTextOfLatestToast());
		// A refused login leaves no user stored.
		assertNull(AppPref.getPref(ctx, "REG_DETAILS"));
	}

	@Test
	public void loginFromCartReturnsToCartAndLinkKeepsRsid() {
		LoginView login = start(LoginView.class, "101");
		// The register link passes on the "RSID" the login screen was opened with.
		login.findViewById(R.id.txv_register).performClick();
		assertEquals("101", assertStarted(RegistrationView.class, login).getStringExtra("RSID"));
		// With SCREEN_ID at 1 a successful login goes to ViewCartItem with the same "RSID" and
		// sets SCREEN_ID back to 0.
		CommonContexts.SCREEN_ID = 1;
		assertEquals("101", assertStarted(ViewCartItem.class, login("101", "demo@example.com", "demo1234")).getStringExtra("RSID"));
		assertEquals(0, CommonContexts.SCREEN_ID);
	}

	@Test
	public void registerSendsPushIdStoresUserAndGoesHome() throws Exception {
		RegistrationView reg = start(RegistrationView.class, null);
		// The screen fetches a push id in the background when it opens; waiting until that id is
		// stored makes sure the registration request carries it.
		ServerRule.waitFor(() -> AppPref.getPref(ctx, "APP_PUSH_REG_ID") != null);
		fillRegistration(reg, "new@example.com");
		assertStarted(HomeView.class, reg);
		// The backend keeps every registration it received; this test sent only one, so index 0 is
		// it.
		RegistrationRequest sent = server.server.backend().registrations().get(0);
		// The expected token comes from a second register call, so this relies on that call giving
		// the same id the screen obtained.
		assertEquals(GoogleCloudMessaging.getInstance(ctx).register("kept id"), sent.getDeviceToken());
		assertEquals("android", sent.getDeviceType());
		assertEquals(sent.getEmail(), user().getEmailid());
		assertEquals("New User", user().getName());
	}

	@Test
	public void registrationChecksFieldsInOrder() {
		RegistrationView reg = start(RegistrationView.class, null);
		// The e-mail id appears twice so that one field yields two banners: at i = 2 the field is
		// empty (messg_email), then "new@" is typed, and i = 3 gives messg_validemail before the
		// full address goes in.
		int[] ids = { R.id.edt_name, R.id.edt_mobile, R.id.edt_email, R.id.edt_email, R.id.edt_password };
		String[] values = { "New User", "9000000001", "new@", "new@example.com", "secret1" };
		// There is one more banner than there are fields: after the password is typed only the
		// unticked terms box is left, so i = 5 checks messg_temsandcon and types nothing.
		int[] banners = { R.string.messg_name, R.string.messg_mobileno, R.string.messg_email, R.string.messg_validemail,
				R.string.messg_password, R.string.messg_temsandcon };
		// Every field starts blank, so each click can fail only on the first field not yet filled.
		for (int id : ids)
			type(reg, id, "");
		for (int i = 0; i < banners.length; i++) {
			reg.findViewById(R.id.btn_join_now).performClick();
			assertBanner(reg, banners[i]);
			if (i < ids.length)
				type(reg, ids[i], values[i]);
		}
	}

	@Test
	public void registrationRefusesKnownEmailReturnsToCartAndLinksTerms() {
		RegistrationView reg = start(RegistrationView.class, null);
		fillRegistration(reg, "demo@example.com");
		ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The server refuses an e-mail it already has, and nothing is stored.
		assertEquals("This e-mail is already registered", ShadowToast.getTextOfLatestToast());
		assertNull(AppPref.getPref(ctx, "REG_DETAILS"));
		reg.findViewById(R.id.reg_termsncond).performClick();
		assertStarted(TermCondition.class, reg);

		// The second half registers a new e-mail coming from the cart: the screen returns to
		// ViewCartItem with the "RSID" and clears SCREEN_ID.
		CommonContexts.SCREEN_ID = 1;
		reg = start(RegistrationView.class, "102");
		fillRegistration(reg, "cart@example.com");
		assertEquals("102", assertStarted(ViewCartItem.class, reg).getStringExtra("RSID"));
		assertEquals(0, CommonContexts.SCREEN_ID);
	}

	@Test
	public void profileLoadsUpdatesAndNewPasswordLogsIn() {
		// openProfile stores a user holding only the id, so the mobile number and e-mail shown
		// next can only come from the server's profile.
		ProfileView profile = openProfile();
		assertEquals("9876543210", text(profile, R.id.txv_mobileno));
		assertEquals("demo@example.com", text(profile, R.id.txv_email_profile));
		type(profile, R.id.txv_name_profile, "Demo Renamed");
		type(profile, R.id.txv_password_profile, "newpass1");
		profile.findViewById(R.id.btn_update).performClick();
		assertStarted(HomeView.class, profile);
		assertEquals("Demo Renamed", user().getName());
		assertEquals("1", user().getUserid());
		// Logging in with the new password shows the update reached the server, not only the
		// stored user.
		assertStarted(HomeView.class, login(null, "demo@example.com", "newpass1"));
	}

	@Test
	public void profileUpdateChecksFieldsAndKeepsPasswordWhenEmpty() {
		ProfileView profile = openProfile();
		// Kept to prove that none of the refused updates below wrote the stored user.
		String stored = AppPref.getPref(ctx, "REG_DETAILS");
		int[] ids = { R.id.txv_email_profile, R.id.txv_mobileno, R.id.txv_password_profile };
		// Each bad value fails one check: "demo@" is malformed, "987654321" has nine digits and
		// "abcde" five characters. The good password is empty, and the final login with the old
		// password shows that an empty password keeps it unchanged.
		String[] bad = { "demo@", "987654321", "abcde" }, good = { "demo@example.com", "9876543210", "" };
		int[] banners = { R.string.messg_validemail, R.string.messg_mobileno_length, R.string.messg_password_length };
		for (int i = 0; i < ids.length; i++) {
			type(profile, ids[i], bad[i]);
			profile.findViewById(R.id.btn_update).performClick();
			assertBanner(profile, banners[i]);
			// The field is corrected before the next round, so only the next bad value can raise a
			// banner.
			type(profile, ids[i], good[i]);
		}
		assertEquals(stored, AppPref.getPref(ctx, "REG_DETAILS"));
		profile.findViewById(R.id.btn_update).performClick();
		assertStarted(HomeView.class, profile);
		assertStarted(HomeView.class, login(null, "demo@example.com", "demo1234"));
	}

	@Test
	public void registrationNeedsTheTermsNotOnlyTheOffers() {
		RegistrationView reg = start(RegistrationView.class, null);
		type(reg, R.id.edt_name, "New User");
		type(reg, R.id.edt_mobile, "9000000001");
		type(reg, R.id.edt_email, "new@example.com");
		type(reg, R.id.edt_password, "secret1");
		((CheckBox) reg.findViewById(R.id.chk_subscription)).setChecked(true);
		reg.findViewById(R.id.btn_join_now).performClick();
		assertBanner(reg, R.string.messg_temsandcon);
		// The banner alone answers the click: no screen is started.
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void profileRefusedOrEmptyEditKeepsTheScreenAndTheUser() throws Exception {
		// A second account is put straight into the backend, with the password encrypted under the
		// registration screen's key as that screen would send it.
		RegistrationRequest other = new RegistrationRequest();
		other.setEmail("other@example.com");
		other.setPwd(DESedeEncryDecryption.encrypt("REG_KEY_PLACEHOLDER", "secret1"));
		server.server.backend().registerPost(other);
		ProfileView profile = openProfile();
		String stored = AppPref.getPref(ctx, "REG_DETAILS");
		// Taking the other account's e-mail is refused by the server with a toast, and the profile
		// screen stays open.
		type(profile, R.id.txv_email_profile, "other@example.com");
		profile.findViewById(R.id.btn_update).performClick();
		ServerRule.waitFor(() -> "This e-mail is already registered".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(profile).getNextStartedActivity());

		// Until restore() every request is answered with status 200 and a null body; the finally
		// block restores the backend even if the click throws.
		server.answerAll(200, null);
		try {
			profile.findViewById(R.id.btn_update).performClick();
			// The background request is awaited first and the main looper idled afterwards, so the
			// screen's handling of the empty answer has run before the checks.
			ServerRule.awaitBackground();
		} finally {
			server.restore();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(profile).getNextStartedActivity());
		assertEquals(stored, AppPref.getPref(ctx, "REG_DETAILS"));
	}

	@Test
	public void profileRetryAfterAFailedEditSendsTheEdit() throws Exception {
		ProfileView profile = openProfile();
		type(profile, R.id.txv_name_profile, "Demo Retried");
		// With the server stopped the update fails and the screen offers a dialog; the wait skips
		// the ProgressDialog, which is also an AlertDialog.
		server.server.stop();
		profile.findViewById(R.id.btn_update).performClick();
		ServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		// A new server is started before the dialog's retry is pressed, and the retry must carry
		// the name typed before the failure.
		server.server = StubServer.start();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertStarted(HomeView.class, profile);
		assertEquals("Demo Retried", user().getName());
		assertEquals("1", user().getUserid());
	}

	@Test
	public void profileWithoutUserSendsToLogin() {
		// No user is stored, so the screen shows the error_profile dialog, and its positive button
		// opens login.
		ProfileView profile = start(ProfileView.class, null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(ctx.getString(R.string.error_profile), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertStarted(LoginView.class, profile);
	}

	@Test
	public void drawerLogoutClearsUserAndCartThenShowsLogin() {
		storeUserAndCart();
		AboutUs screen = start(AboutUs.class, null);
		// The drawer shows logout only while a user is stored.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_slider_logout).getVisibility());
		screen.findViewById(R.id.btn_slider_logout).performClick();
		LoginView login = confirmLogout(screen);
		assertEquals(View.VISIBLE, login.findViewById(R.id.btn_slider_login).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.btn_slider_logout).getVisibility());
	}

	@Test
	public void homeQuickActionLogoutClearsUserAndCart() {
		storeUserAndCart();
		HomeView home = start(HomeView.class, null);
		// Tapping the name opens a popup whose second item is logout.
		home.findViewById(R.id.txv_name).performClick();
		ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		items.getChildAt(1).performClick();
		confirmLogout(home);
	}

	/** The stand-in reads each screen's password with that screen's key. */
	@Test
	public void passwordsDecryptOnTheServerSide() throws Exception {
		// decrypt is a private static method of StubBackend, so it is reached by reflection and
		// invoked with a null target.
		Method decrypt = StubBackend.class.getDeclaredMethod("decrypt", String.class, String.class);
		decrypt.setAccessible(true);
		String text = "pässwörd € with more than fifty-seven bytes, so Base64 would wrap its lines";
		// Each key a screen encrypts with must round-trip the same text through the backend's
		// decrypt.
		for (String key : new String[] { "REG_KEY_PLACEHOLDER", "ENCRYPTION_KEY_PLACEHOLDER", RestConstants.DEFAULT_ENC_KEY })
			assertEquals(text, decrypt.invoke(null, key, DESedeEncryDecryption.encrypt(key, text)));
	}

	private <T extends Activity> T start(Class<T> type, String rsid) {
		// setup() runs the activity through create, start and resume; a null rsid still puts the
		// extra, holding null.
		return Robolectric.buildActivity(type, new Intent(ctx, type).putExtra("RSID", rsid)).setup().get();
	}

	/**
	 * Returns as soon as the click is made; any answer from the server arrives later.
	 */
	private LoginView login(String rsid, String email, String password) {
		LoginView login = start(LoginView.class, rsid);
		type(login, R.id.edt_email, email);
		type(login, R.id.edt_password, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/**
	 * Fills every field with valid values and ticks the terms, so only the server's answer decides
	 * the outcome.
	 */
	private static void fillRegistration(RegistrationView reg, String email) {
		type(reg, R.id.edt_name, "New User");
		type(reg, R.id.edt_mobile, "9000000001");
		type(reg, R.id.edt_email, email);
		type(reg, R.id.edt_password, "secret1");
		((CheckBox) reg.findViewById(R.id.chk_tnc)).setChecked(true);
		reg.findViewById(R.id.btn_join_now).performClick();
	}

	private ProfileView openProfile() {
		UserDetails user = new UserDetails();
		user.setUserid("1");
		AppPref.updatePref(ctx, "REG_DETAILS", new Gson().toJson(user));
		ProfileView profile = start(ProfileView.class, null);
		// Only the id was stored, so the name reading "Demo User" marks that the server's profile
		// has reached the fields.
		ServerRule.waitFor(() -> text(profile, R.id.txv_name_profile).equals("Demo User"));
		return profile;
	}

	private void storeUserAndCart() {
		login(null, "demo@example.com", "demo1234");
		// The login answer arrives in the background, so the stored user is awaited before the
		// cart is written alongside it.
		ServerRule.waitFor(() -> AppPref.getPref(ctx, "REG_DETAILS") != null);
		AppPref.updatePref(ctx, "CART_DETAILS", "{\"cartList\":[]}");
	}

	private LoginView confirmLogout(Activity screen) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(ctx.getString(R.string.messg_logout), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs work that the dialog's button posted before the stored
		// values are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Logout leaves both keys as empty strings rather than removing them.
		assertEquals("", AppPref.getPref(ctx, "REG_DETAILS"));
		assertEquals("", AppPref.getPref(ctx, "CART_DETAILS"));
		// The started login screen is built from its intent so callers can check its drawer.
		return Robolectric.buildActivity(LoginView.class, assertStarted(LoginView.class, screen)).setup().get();
	}

	private static Intent assertStarted(Class<?> type, Activity from) {
		// A one-element array lets the lambda keep the intent it found; getNextStartedActivity
		// removes what it returns, so each started screen can be asserted only once.
		Intent[] next = new Intent[1];
		ServerRule.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	private static void assertBanner(Activity screen, int message) {
		assertEquals(View.VISIBLE, screen.findViewById(R.id.linlay_error).getVisibility());
		assertEquals(screen.getString(message), text(screen, R.id.txv_error));
	}

	private UserDetails user() {
		// Gson returns null for a null string, so this gives null when no user is stored.
		return new Gson().fromJson(AppPref.getPref(ctx, "REG_DETAILS"), UserDetails.class);
	}

	private static void type(Activity screen, int id, String value) {
		((TextView) screen.findViewById(id)).setText(value);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
