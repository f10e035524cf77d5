/*
 * Extends BaseResponse with three string fields reached only through plain getters and setters;
 * the accessor names keep the fields' underscore and lower-case spelling, and no field is checked
 * or defaulted, so unset ones stay null.
 */
package com.zenvirex.rfc.rest.model;

/**
 * The new user's id with the e-mail and mobile number as stored.
 */
public class UserRegistrationResponse extends BaseResponse {

	private String user_id;
	private String email;
	private String mobilenum;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobilenum() {
		return mobilenum;
	}

	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}
}
