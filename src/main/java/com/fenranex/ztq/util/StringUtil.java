/*
 * Has three static helpers for rounding a double, checking an e-mail string, and joining a list of
 * strings.
 */
package com.fenranex.ztq.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import android.util.Patterns;

public class StringUtil {

	/**
	 * Rounds half up to two decimal places.
	 */
	public static double RoundTo2Decimals(double val) {
		// BigDecimal.valueOf goes through Double.toString, so 2.675 is read as "2.675" and rounds
		// to 2.68.
		return BigDecimal.valueOf(val).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	public static boolean checkEmailFormat(String email) {
		// A null e-mail returns false instead of throwing.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static String join(List<String> list, String sep) {
		StringBuilder sb = new StringBuilder();
		// An empty list gives ""; the separator appears only between elements.
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(sep);
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}
}
