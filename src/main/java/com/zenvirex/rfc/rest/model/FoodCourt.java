/*
 * Bean of one food court: its id, the id of its City, a name, and its position and range as text.
 * Nothing here parses those texts. A caller that needs numbers must handle failures:
 * Double.parseDouble throws NullPointerException on null and NumberFormatException on an empty
 * string.
 */
package com.zenvirex.rfc.rest.model;

/**
 * lat, lng and range (in km) are kept as Strings, so callers parse them; each may be null.
 */
public class FoodCourt {

	private String foodCourtId;
	private String cityId;
	private String foodCourtName;
	private String lat;
	private String lng;
	private String range;

	public String getFoodCourtId() {
		return foodCourtId;
	}

	public void setFoodCourtId(String foodCourtId) {
		this.foodCourtId = foodCourtId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getFoodCourtName() {
		return foodCourtName;
	}

	public void setFoodCourtName(String foodCourtName) {
		this.foodCourtName = foodCourtName;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}
}
