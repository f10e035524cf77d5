/*
 * Adds a list of Restaurant to BaseResponse; getRestaurants returns the stored list itself, so
 * changes to it show here.
 */
package com.zenvirex.rfc.rest.model;

import java.util.List;

/**
 * restaurants stays null until set; it is never an empty list by default.
 */
public class RestaurantResponse extends BaseResponse {

	private List<Restaurant> restaurants;

	public List<Restaurant> getRestaurants() {
		return restaurants;
	}

	public void setRestaurants(List<Restaurant> restaurants) {
		this.restaurants = restaurants;
	}
}
