/*
 * Bean of one customer's contact details and two address lines. Every value is kept exactly as
 * set, with no checks, trimming or formatting, so inOutTechPark accepts any text and callers
 * decide which values they send.
 */
package com.zenvirex.rfc.rest.model;

/**
 * The delivery address for a customer. custdetId is boxed and stays null until set, as do the
 * String fields.
 */
public class DeliveryAddressReq {

	/**
	 * Boxed Long, so unboxing it to a long before setCustdetId has been called throws
	 * NullPointerException.
	 */
	private Long custdetId;
	private String emailId;
	private String mobile;
	private String firstName;
	private String address1;
	private String address2;
	private String inOutTechPark;

	public Long getCustdetId() {
		return custdetId;
	}

	public void setCustdetId(Long custdetId) {
		this.custdetId = custdetId;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getInOutTechPark() {
		return inOutTechPark;
	}

	public void setInOutTechPark(String inOutTechPark) {
		this.inOutTechPark = inOutTechPark;
	}
}
