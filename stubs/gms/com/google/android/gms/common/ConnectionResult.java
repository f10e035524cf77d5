/*
 * Stand-in for Google Play services (common). The real library is not served on these machines
 * and only talks to the Play services app on a device. It holds the one result code the app
 * checks.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;

}
