/*
 * Declares profile editing as one call from an EditUserProfileRequest to an
 * EditUserProfileResponse.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.EditUserProfileRequest;
import com.zenvirex.rfc.rest.model.EditUserProfileResponse;

public interface EditUserProfileService {

     public EditUserProfileResponse editProfile(EditUserProfileRequest request);	
}
