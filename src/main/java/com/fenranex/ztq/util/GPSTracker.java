/*
 * The constructor starts getLocation at once, so the callback may run before the constructor
 * returns. A last known fix is reported right away; without one, both enabled providers are asked
 * for updates. The first update then removes them all and is reported. If location permission is
 * missing, the callback is never called.
 */
package com.fenranex.ztq.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.fenranex.ztq.interfaces.GPSCallback;

/**
 * Asks the LocationManager for the device position (GPS, then network) and reports it once to
 * the callback: GPSupates(false, null) when both providers are off, GPSupates(true, location) when
 * a fix is known or comes.
 */
public class GPSTracker implements LocationListener {

	/**
	 * Updates are requested at most once a minute and after a 10 m move. Only the first one is
	 * used.
	 */
	private static final long	MIN_TIME_BW_UPDATES			= 60 * 1000;
	private static final float	MIN_DISTANCE_FOR_UPDATES	= 10;

	private final GPSCallback	mCallback;
	private LocationManager		mLocationManager;

	public GPSTracker(Context context, GPSCallback callback) {
		mCallback = callback;
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		getLocation();
	}

	private void getLocation() {
		boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (!isGPSEnabled && !isNetworkEnabled) {
			mCallback.GPSupates(false, null);
			return;
		}
		try {
			Location location = null;
			// GPS is asked first. The network provider is used only when GPS has no last fix.
			if (isGPSEnabled) {
				location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (location == null && isNetworkEnabled) {
				location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location != null) {
				mCallback.GPSupates(true, location);
				return;
			}
			// No fix yet: wait for the first one from either provider.
			if (isGPSEnabled) {
				// requestLocationUpdates with a listener needs a Looper on the calling thread, so
				// create GPSTracker on the main thread or on another thread that has a looper.
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
						MIN_TIME_BW_UPDATES, MIN_DISTANCE_FOR_UPDATES, this);
			}
			if (isNetworkEnabled) {
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
						MIN_TIME_BW_UPDATES, MIN_DISTANCE_FOR_UPDATES, this);
			}
		} catch (SecurityException e) {
			Log.w("ZaptheQ", "No location permission", e);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Removing this listener stops both providers, so only the first fix from either one is
		// reported.
		mLocationManager.removeUpdates(this);
		mCallback.GPSupates(true, location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
