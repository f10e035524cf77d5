/*
 * A mutable holder for one social login: four string fields, each read and written only through
 * its own getter and setter, with no checks or defaults, so any field not set stays null.
 */
package com.zenvirex.rfc.rest.model;

/**
 * A login through a social provider: the provider's name and the user's id there, with the
 * e-mail and name it reports.
 */
public class SocialLoginRequest {

	private String provider;
	private String socialId;
	private String email;
	private String name;

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getSocialId() {
		return socialId;
	}

	public void setSocialId(String socialId) {
		this.socialId = socialId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
