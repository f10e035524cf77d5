/*
 * Extends BaseResponse with name, e-mail and mobile number under the names LoginResponse uses, but
 * carries no user_id, address1 or offer flag.
 */
package com.zenvirex.rfc.rest.model;

/**
 * The stored profile. Each field is a String that stays null when the reply leaves it out.
 */
public class GetUserProfileResponse extends BaseResponse {

	private String name;
	private String email;
	private String mobilenum;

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
}
