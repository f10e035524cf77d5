/*
 * Stand-in for Google Play services (common). The real library is not served on these machines
 * and only talks to the Play services app on a device. The stand-in never throws this; it exists
 * for the callers' catch clauses.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

	private static final long serialVersionUID = 1L;

}
