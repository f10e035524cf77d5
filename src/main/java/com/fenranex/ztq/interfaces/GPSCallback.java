/*
 * Single-method callback that receives a Boolean fix flag and a Location.
 */
package com.fenranex.ztq.interfaces;

import android.location.Location;

public interface GPSCallback {
public void GPSupates(Boolean isFix,Location location);
}
