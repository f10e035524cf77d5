/*
 * Declares a profile read that maps a GetUserProfileRequest to a GetUserProfileResponse.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.GetUserProfileRequest;
import com.zenvirex.rfc.rest.model.GetUserProfileResponse;

public interface GetUserProfileService {

     public GetUserProfileResponse getProfile(GetUserProfileRequest request);	
}
