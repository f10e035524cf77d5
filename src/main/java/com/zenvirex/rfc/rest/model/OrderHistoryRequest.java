/*
 * Same shape as NotificationRequest: one userId string with a plain getter and setter.
 */
package com.zenvirex.rfc.rest.model;

/**
 * Request body that carries only the user id.
 */
public class OrderHistoryRequest {

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
