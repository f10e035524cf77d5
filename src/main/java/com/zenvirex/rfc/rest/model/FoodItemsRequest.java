/*
 * Bean of a restaurant id and a category id, kept as set with no checks. Unlike the other
 * requests, it names the restaurant field restId rather than restaurantId.
 */
package com.zenvirex.rfc.rest.model;

/**
 * Asks for the food items of one category of a restaurant. Both ids stay null until set.
 */
public class FoodItemsRequest {

	private String restId;
	private String categoryId;

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
}
