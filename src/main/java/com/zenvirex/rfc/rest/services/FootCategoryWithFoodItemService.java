/*
 * Declares one call, getFoodCateories, that maps a FootCategoryWithFoodItemRequest to a
 * FootCategoryWithFoodItemResponse; implementations define its behavior.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.FootCategoryWithFoodItemRequest;
import com.zenvirex.rfc.rest.model.FootCategoryWithFoodItemResponse;

public interface FootCategoryWithFoodItemService {

    public FootCategoryWithFoodItemResponse getFoodCateories(FootCategoryWithFoodItemRequest request);
	
}
