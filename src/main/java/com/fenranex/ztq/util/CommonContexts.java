/*
 * Keeps screen-to-screen state in static fields that live only as long as the process. Also has
 * helpers for one app-wide progress dialog, for reading the stored user through AppPref and Gson,
 * and for the device's account e-mail and phone number.
 */
package com.fenranex.ztq.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;

import com.fenranex.ztq.entity.UserDetails;
import com.google.gson.Gson;
import com.zenvirex.rfc.rest.model.FoodCourt;

/**
 * State shared by the screens, and small helpers around it.
 */
public class CommonContexts {

	/**
	 * "POST" is the method string that RequestManager compares with equalsIgnoreCase.
	 */
	public static final String	CONNECTION_POST		= "POST";

	/** 0: after login go to HomeView; 1: go back to the cart. */
	public static int			SCREEN_ID			= 0;

	public static String		foodId;
	public static String		CityId;
	public static FoodCourt		foodCourt;

	/** 0: HomeView picks the food court from the GPS position. */
	public static int			isDirectRest		= 0;

	public static String		checkRadio;
	/** "Pickup" or "Delivery". */
	public static String		radioCheck			= "Pickup";
	/** Pickup time in milliseconds. */
	public static long			pickupTime;
	/**
	 * Both pickup fields are plain statics and are not saved; they reset to 0 when the process is
	 * restarted.
	 */
	public static long			pickupTimeSub;
	public static boolean		isDelChargAplied;
	public static boolean		isDelivery;
	public static String		currentAddress;

	/**
	 * At most one dialog is held. Showing a new one first closes the old one.
	 */
	private static ProgressDialog	progressDialog;

	public static void showProgress(Context context, String message) {
		// The previous dialog is closed first so that it is not left on screen with no reference
		// to it.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		// The user cannot cancel the dialog, so every showProgress needs a later
		// dismissProgressDialog.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// its activity is already gone
			}
			// The field is cleared even when dismiss failed, so the next call does not retry a
			// dialog whose activity is gone.
			progressDialog = null;
		}
	}

	/**
	 * @return the stored user's id, or null when nobody is logged in
	 */
	public static String getUserId(Context context) {
		UserDetails userDetails = getUserDetails(context);
		return userDetails == null ? null : userDetails.getUserid();
	}

	/**
	 * @return the stored user's name, or null when nobody is logged in
	 */
	public static String getUserName(Context context) {
		UserDetails userDetails = getUserDetails(context);
		return userDetails == null ? null : userDetails.getName();
	}

	private static UserDetails getUserDetails(Context context) {
		String regDetails = AppPref.getPref(context, "REG_DETAILS");
		// An empty string counts as not logged in, the same as a missing key.
		if (regDetails == null || regDetails.equals("")) {
			return null;
		}
		// Gson throws on stored text that is not valid JSON for UserDetails.
		return new Gson().fromJson(regDetails, UserDetails.class);
	}

	/**
	 * @return the e-mail of an account on the device, or null
	 */
	public static String getEmail(Context context) {
		try {
			Account[] accounts = AccountManager.get(context).getAccounts();
			for (Account account : accounts) {
				// The first account whose name looks like an e-mail address is returned, in the
				// order AccountManager lists them.
				if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
					return account.name;
				}
			}
		} catch (SecurityException e) {
			Log.w("ZaptheQ", "No permission to read the accounts", e);
		}
		return null;
	}

	/**
	 * @return the phone number of the device's line, or null
	 */
	public static String getMyPhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number can return null or an empty string; both give null here.
			String number = tm == null ? null : tm.getLine1Number();
			if (number != null && !number.equals("")) {
				return number;
			}
		} catch (SecurityException e) {
			Log.w("ZaptheQ", "No permission to read the phone number", e);
		}
		return null;
	}
}
