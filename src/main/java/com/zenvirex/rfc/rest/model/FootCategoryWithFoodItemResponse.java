/*
 * Wraps a list of FoodCategoryWithFoodItems in a BaseResponse subtype. getCategories returns null
 * until a list is set, and after that it returns the stored list itself.
 */
package com.zenvirex.rfc.rest.model;

import java.util.List;

public class FootCategoryWithFoodItemResponse extends BaseResponse {

	private List<FoodCategoryWithFoodItems> categories;

	public List<FoodCategoryWithFoodItems> getCategories() {
		return categories;
	}

	public void setCategories(List<FoodCategoryWithFoodItems> categories) {
		this.categories = categories;
	}
}
