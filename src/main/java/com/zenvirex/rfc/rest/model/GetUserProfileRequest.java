/*
 * One-field bean whose field is named user_id, not userId as in NotificationRequest.
 */
package com.zenvirex.rfc.rest.model;

/**
 * Request body that carries only the user id.
 */
public class GetUserProfileRequest {

	private String user_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
