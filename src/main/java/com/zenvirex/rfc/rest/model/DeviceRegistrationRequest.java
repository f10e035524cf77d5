/*
 * Bean that ties a device token and a device type to a user id. Every value is plain text kept as
 * set, so this class does not limit the device type to any fixed list.
 */
package com.zenvirex.rfc.rest.model;

/**
 * Registers a device's push token for a user. All fields are Strings that stay null until set.
 */
public class DeviceRegistrationRequest {

	private String userId;
	private String deviceToken;
	private String deviceType;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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
