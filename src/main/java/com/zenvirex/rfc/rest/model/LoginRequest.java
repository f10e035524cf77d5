/*
 * Body that LoginView fills with the typed e-mail and the encrypted password, then serialises with
 * Gson in generatePayload.
 */
package com.zenvirex.rfc.rest.model;

/**
 * pwd holds the password already encrypted, never the plain text.
 */
public class LoginRequest {

	private String email;
	private String pwd;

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
}
