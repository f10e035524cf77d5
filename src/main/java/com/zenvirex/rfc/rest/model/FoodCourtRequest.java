/*
 * Carries a single foodCourtId value in a request bean with one getter and setter.
 */
package com.zenvirex.rfc.rest.model;

public class FoodCourtRequest {

	private String foodCourtId;

	public String getFoodCourtId() {
		return foodCourtId;
	}

	public void setFoodCourtId(String foodCourtId) {
		this.foodCourtId = foodCourtId;
	}

}
