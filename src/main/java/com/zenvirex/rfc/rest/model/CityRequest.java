/*
 * One-field bean; the id is kept exactly as set, empty or null included.
 */
package com.zenvirex.rfc.rest.model;

/**
 * Request body that carries only the city id; an empty id asks for every city.
 */
public class CityRequest {

	private String cityId;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
}
