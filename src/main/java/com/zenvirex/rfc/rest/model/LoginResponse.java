/*
 * Parsed by LoginView.doPostExecute with Gson. When getStatus is true, each field here is copied
 * into UserDetails and stored under REG_DETAILS. Gson matches fields by their Java names by
 * default, so user_id and mobilenum must keep these spellings to be filled from the reply.
 */
package com.zenvirex.rfc.rest.model;

/**
 * The logged-in user. canAvailOffer is a primitive and reads as false when absent.
 */
public class LoginResponse extends BaseResponse {

	private String user_id;
	private String name;
	private String email;
	private String mobilenum;
	private String address1;
	/**
	 * When the reply leaves this out, LoginView stores false as the user's offer flag.
	 */
	private boolean canAvailOffer;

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

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public boolean isCanAvailOffer() {
		return canAvailOffer;
	}

	public void setCanAvailOffer(boolean canAvailOffer) {
		this.canAvailOffer = canAvailOffer;
	}
}
