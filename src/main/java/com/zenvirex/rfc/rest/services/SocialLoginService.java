/*
 * Declares social login, taking a SocialLoginRequest and returning the LoginResponse type that
 * LoginService also returns.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.LoginResponse;
import com.zenvirex.rfc.rest.model.SocialLoginRequest;

public interface SocialLoginService {

    public LoginResponse doSocialLogin(SocialLoginRequest request);
	
}
