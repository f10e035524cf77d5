/*
 * Holds three string fields with plain getters and setters. None of them is checked or converted
 * here.
 */
package com.fenranex.ztq.entity;

/**
 * One alert setting of the notification screen: the alert id ("1".."5") and whether SMS and
 * e-mail are on ("T").
 */
public class OrderCheckDetails {

	private String alertId;
	/**
	 * sms and email hold a flag string, not a boolean.
	 */
	private String sms;
	private String email;

	public String getAlertId() {
		return alertId;
	}
	public void setAlertId(String alertId) {
		this.alertId = alertId;
	}
	public String getSms() {
		return sms;
	}
	public void setSms(String sms) {
		this.sms = sms;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}

}
