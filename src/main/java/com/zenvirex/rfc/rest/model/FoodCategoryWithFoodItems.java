/*
 * Node of a category tree. Each node has an id, a name, its own food items and child nodes of the
 * same type, so callers walk it recursively through getCategory. Both lists are stored and
 * returned as the given references, without copies.
 */
package com.zenvirex.rfc.rest.model;

import java.util.List;

/**
 * A category with its food items, or with sub-categories of the same shape in category. Either
 * list may be null.
 */
public class FoodCategoryWithFoodItems {

	private String categoryId;
	private String categoryName;
	private List<FoodItemDetail> foodItems;
	/**
	 * Recursive list of children; code that walks the tree must stop on null here as well as on an
	 * empty list.
	 */
	private List<FoodCategoryWithFoodItems> category;

	/**
	 * Leaves every field null, for building a node through the setters.
	 */
	public FoodCategoryWithFoodItems() {
	}

	/**
	 * A category without sub-categories; category stays null.
	 */
	public FoodCategoryWithFoodItems(String categoryId, String categoryName,
			List<FoodItemDetail> foodItems) {
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		this.foodItems = foodItems;
	}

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

	public List<FoodItemDetail> getFoodItems() {
		return foodItems;
	}

	public void setFoodItems(List<FoodItemDetail> foodItems) {
		this.foodItems = foodItems;
	}

	public List<FoodCategoryWithFoodItems> getCategory() {
		return category;
	}

	public void setCategory(List<FoodCategoryWithFoodItems> category) {
		this.category = category;
	}
}
