/*
 * Same shape as AppDiscountRequest, with restaurantId and userId under the same names, but a
 * separate type; values are kept exactly as set.
 */
package com.zenvirex.rfc.rest.model;

/**
 * Asks for a restaurant's discount for a user. Both ids are Strings that stay null until set.
 */
public class DiscountDetailsRequest {

	private String restaurantId;
	private String userId;

	public String getRestaurantId() {
		return restaurantId;
	}

	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
