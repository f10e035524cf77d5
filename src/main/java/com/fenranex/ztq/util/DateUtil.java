/*
 * Returns the wall-clock time in milliseconds since the epoch, which jumps if the device clock is
 * changed.
 */
package com.fenranex.ztq.util;

public class DateUtil {

	/**
	 * @return the current time in milliseconds
	 */
	public static long getCurrentDataTime() {
		return System.currentTimeMillis();
	}
}
