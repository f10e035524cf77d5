/*
 * Carries an order_id and a rest_userId as strings for a tracking request, and both stay null
 * until their setters are called.
 */
package com.zenvirex.rfc.rest.model;

public class OrderTrackingRequest {

	private String order_id;
	private String rest_userId;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getRest_userId() {
		return rest_userId;
	}

	public void setRest_userId(String rest_userId) {
		this.rest_userId = rest_userId;
	}

}
