/*
 * Declares a food item lookup mapping a FoodItemsRequest to a FoodItemsResponse.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.FoodItemsRequest;
import com.zenvirex.rfc.rest.model.FoodItemsResponse;

public interface FoodItemsService {

    public FoodItemsResponse getFoodItems(FoodItemsRequest request);
	
}
