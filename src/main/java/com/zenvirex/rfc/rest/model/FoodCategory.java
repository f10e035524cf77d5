/*
 * Bean of a category id and name, both plain strings kept as set; FoodCategoryResponse carries a
 * list of these.
 */
package com.zenvirex.rfc.rest.model;

/**
 * A category's id and name, without its food items.
 */
public class FoodCategory {

	private String categoryId;
	private String categoryName;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
