/*
 * Adds a list of City to BaseResponse; getCities returns the stored list itself rather than a
 * copy.
 */
package com.zenvirex.rfc.rest.model;

import java.util.List;

/**
 * cities stays null until set; it is never an empty list by default.
 */
public class CityResponse extends BaseResponse {

	private List<City> cities;

	public List<City> getCities() {
		return cities;
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}
}
