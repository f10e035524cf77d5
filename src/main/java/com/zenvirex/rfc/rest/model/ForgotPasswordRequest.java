/*
 * One-field bean; the e-mail is kept exactly as set, with no format check here.
 */
package com.zenvirex.rfc.rest.model;

/**
 * Request body that carries only the e-mail of the account.
 */
public class ForgotPasswordRequest {

	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
