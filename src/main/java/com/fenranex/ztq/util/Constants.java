/*
 * Holds the map keys and status names for order notification settings as string constants.
 */
package com.fenranex.ztq.util;

/**
 * Keys and values of the order notification settings (one map per ticked box).
 */
public class Constants {

	public static final String	ALERT_ID			= "alertId";
	public static final String	SMS					= "sms";
	public static final String	EMAIL				= "email";
	public static final String	NOTIFICATION		= "notification";

	/**
	 * These five names are the order statuses as plain strings.
	 */
	public static final String	NEW_ORDER			= "NEW_ORDER";
	public static final String	WORK_IN_PROGRESS	= "WORK_IN_PROGRESS";
	public static final String	READY_FOR_DELIVERY	= "READY_FOR_DELIVERY";
	public static final String	DELIVERED			= "DELIVERED";
	public static final String	REJECTED			= "REJECTED";
}
