/*
 * Stand-in for Google Play services (common). The real library is not served on these machines
 * and only talks to the Play services app on a device. It reports Play services as available, so
 * the error paths below are never reached; they answer "not recoverable" and a plain dialog.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	/**
	 * The context is ignored: the answer is always SUCCESS, whereas the real check inspects the
	 * installed Play services app.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services is not available (error " + errorCode + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}

}
