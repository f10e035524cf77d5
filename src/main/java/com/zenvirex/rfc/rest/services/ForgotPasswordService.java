/*
 * Declares the forgot password call, taking a ForgotPasswordRequest and returning a BaseResponse.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.BaseResponse;
import com.zenvirex.rfc.rest.model.ForgotPasswordRequest;

public interface ForgotPasswordService {

    public BaseResponse getForgotPass(ForgotPasswordRequest request);
	
}
