/*
 * Extends BaseResponse, so each order entry also carries status, message and messageCode beside
 * its own fields; OrderTrackingResponse builds on it. Dates and times are plain text stored as
 * given, with no parsing, so callers format or compare them themselves.
 */
package com.zenvirex.rfc.rest.model;

/**
 * One past order. price is boxed and reads as null when absent; the other fields are Strings
 * that stay null until set.
 */
public class BaseHistoryResponse extends BaseResponse {

	private String order_id;
	private String restaurantName;
	private String orderstatus;
	private String createdDate;
	private String deliverytime;
	/**
	 * Unboxing a null price into a double throws NullPointerException, so check getPrice() for
	 * null before any arithmetic.
	 */
	private Double price;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getRestaurantName() {
		return restaurantName;
	}

	public void setRestaurantName(String restaurantName) {
		this.restaurantName = restaurantName;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getDeliverytime() {
		return deliverytime;
	}

	public void setDeliverytime(String deliverytime) {
		this.deliverytime = deliverytime;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}
}
