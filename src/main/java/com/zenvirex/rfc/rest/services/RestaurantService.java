/*
 * Declares the restaurant list lookup, mapping a RestaurantRequest to a RestaurantResponse.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.RestaurantRequest;
import com.zenvirex.rfc.rest.model.RestaurantResponse;

public interface RestaurantService {

    public RestaurantResponse getRestaurantList(RestaurantRequest request);
	
}
