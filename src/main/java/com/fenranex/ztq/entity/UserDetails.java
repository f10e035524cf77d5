/*
 * Holds the user record. Gson fills it from REG_DETAILS in CommonContexts.getUserDetails, matching
 * each field name to a JSON key of the same name. Renaming a field therefore stops that value from
 * being read out of data already stored.
 */
package com.fenranex.ztq.entity;

/**
 * The logged-in user, kept as JSON in the preference REG_DETAILS. userid is a numeric String.
 */
public class UserDetails {

	private String userid;
	private String emailid;
	private String mobilenumber;
	private String name;
	/**
	 * status has a setter but no getter, so the other files read it nowhere.
	 */
	private boolean status;
	private boolean canAvailOffer;
	private String address1;

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getEmailid() {
		return emailid;
	}
	public void setEmailid(String emailid) {
		this.emailid = emailid;
	}
	public String getMobilenumber() {
		return mobilenumber;
	}
	public void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public boolean isCanAvailOffer() {
		return canAvailOffer;
	}
	public void setCanAvailOffer(boolean canAvailOffer) {
		this.canAvailOffer = canAvailOffer;
	}
	public String getAddress1() {
		return address1;
	}
	public void setAddress1(String address1) {
		this.address1 = address1;
	}

}
