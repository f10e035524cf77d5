/*
 * Declares device registration: a DeviceRegistrationRequest in, a BaseResponse out, behavior left
 * to implementers.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.BaseResponse;
import com.zenvirex.rfc.rest.model.DeviceRegistrationRequest;

public interface DeviceRegistration {

	public BaseResponse registerUserDevice(DeviceRegistrationRequest request);
	
}
