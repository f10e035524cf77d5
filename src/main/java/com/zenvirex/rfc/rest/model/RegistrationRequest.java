/*
 * Bean of the sign-up data and the device's push token and type. It uses the same field names as
 * LoginRequest for email and pwd, and as DeviceRegistrationRequest for the device fields. The
 * class only stores what it is given: it checks nothing and encrypts nothing.
 */
package com.zenvirex.rfc.rest.model;

/**
 * pwd holds the password already encrypted. deviceToken and deviceType stay null when the device
 * has no push registration.
 */
public class RegistrationRequest {

	private String name;
	private String mobilenum;
	private String email;
	private String pwd;
	private String deviceToken;
	private String deviceType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobilenum() {
		return mobilenum;
	}

	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
}
