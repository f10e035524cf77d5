/*
 * Carries a single restId value in a request bean with one getter and setter.
 */
package com.zenvirex.rfc.rest.model;

public class FoodCategoryRequest {

	private String restId;

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}
}
