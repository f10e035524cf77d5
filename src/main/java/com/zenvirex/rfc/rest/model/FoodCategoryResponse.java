/*
 * Adds a list of FoodCategory to BaseResponse; getCategories returns the stored list itself, so
 * changes to it show here.
 */
package com.zenvirex.rfc.rest.model;

import java.util.List;

/**
 * categories stays null until set; it is never an empty list by default.
 */
public class FoodCategoryResponse extends BaseResponse {

	private List<FoodCategory> categories;

	public List<FoodCategory> getCategories() {
		return categories;
	}

	public void setCategories(List<FoodCategory> categories) {
		this.categories = categories;
	}
}
