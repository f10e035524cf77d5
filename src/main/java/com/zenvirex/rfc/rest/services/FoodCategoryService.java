/*
 * Declares a food category lookup mapping a FoodCategoryRequest to a FoodCategoryResponse through
 * getFoodCateories.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.FoodCategoryRequest;
import com.zenvirex.rfc.rest.model.FoodCategoryResponse;

public interface FoodCategoryService {

    public FoodCategoryResponse getFoodCateories(FoodCategoryRequest request);

}
