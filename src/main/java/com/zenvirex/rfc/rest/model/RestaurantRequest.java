/*
 * Carries a city ID and a food court ID as a plain bean; either stays null until its setter is
 * called.
 */
package com.zenvirex.rfc.rest.model;

public class RestaurantRequest {

	private String cityId;
	private String foodCourtId;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getFoodCourtId() {
		return foodCourtId;
	}

	public void setFoodCourtId(String foodCourtId) {
		this.foodCourtId = foodCourtId;
	}

}
