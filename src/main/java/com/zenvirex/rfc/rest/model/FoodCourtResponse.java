/*
 * Wraps a list of FoodCourt entries in a BaseResponse subtype, and the list stays null until
 * setFoodCourts is called.
 */
package com.zenvirex.rfc.rest.model;

import java.util.List;

public class FoodCourtResponse extends BaseResponse {

	private List<FoodCourt> foodCourts;

	public List<FoodCourt> getFoodCourts() {
		return foodCourts;
	}

	public void setFoodCourts(List<FoodCourt> foodCourts) {
		this.foodCourts = foodCourts;
	}

}
