/*
 * Groups a city's id and name with FoodCourt entries, which each carry their own cityId. The
 * setter stores the given list and the getter returns that same reference, so changes made through
 * getFoodCourts show in this City.
 */
package com.zenvirex.rfc.rest.model;

import java.util.List;

/**
 * A city and its food courts. foodCourts stays null until set; it is never an empty list by
 * default.
 */
public class City {

	private String cityId;
	private String cityName;
	private List<FoodCourt> foodCourts;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public List<FoodCourt> getFoodCourts() {
		return foodCourts;
	}

	public void setFoodCourts(List<FoodCourt> foodCourts) {
		this.foodCourts = foodCourts;
	}
}
