/*
 * Declares user registration: registerPost maps a RegistrationRequest to a
 * UserRegistrationResponse.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.RegistrationRequest;
import com.zenvirex.rfc.rest.model.UserRegistrationResponse;

public interface UserRegistration {

	public UserRegistrationResponse registerPost(RegistrationRequest request);
	
}
