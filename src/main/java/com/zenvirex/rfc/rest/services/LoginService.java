/*
 * Declares login as one call from a LoginRequest to a LoginResponse.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.LoginRequest;
import com.zenvirex.rfc.rest.model.LoginResponse;

public interface LoginService {

    public LoginResponse doLogin(LoginRequest request);
	
}
