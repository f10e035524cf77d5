/*
 * Adds a list of FoodItemDetail to BaseResponse; getFoodItems returns the stored list itself, not
 * a copy.
 */
package com.zenvirex.rfc.rest.model;

import java.util.List;

/**
 * foodItems stays null until set; it is never an empty list by default.
 */
public class FoodItemsResponse extends BaseResponse {

	private List<FoodItemDetail> foodItems;

	public List<FoodItemDetail> getFoodItems() {
		return foodItems;
	}

	public void setFoodItems(List<FoodItemDetail> foodItems) {
		this.foodItems = foodItems;
	}
}
