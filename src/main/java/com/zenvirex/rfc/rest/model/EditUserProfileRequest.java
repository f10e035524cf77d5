/*
 * Holds a profile update for one user, keyed by user_id. The field names user_id and mobilenum
 * match those in LoginResponse and EditUserProfileResponse. Values are stored exactly as set; the
 * class neither checks nor encrypts pwd itself.
 */
package com.zenvirex.rfc.rest.model;

/**
 * pwd is sent only when the user typed a new password; left null it is not sent at all.
 */
public class EditUserProfileRequest {

	private String user_id;
	private String name;
	private String email;
	private String mobilenum;
	private String pwd;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
