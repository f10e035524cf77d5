/*
 * Declares a city lookup that maps a CityRequest to a CityResponse.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.CityRequest;
import com.zenvirex.rfc.rest.model.CityResponse;

public interface CityService {

    public CityResponse getCities(CityRequest request);
	
}
