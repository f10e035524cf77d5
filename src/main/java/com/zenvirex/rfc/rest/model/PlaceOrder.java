/*
 * Serves as the order body and, through BaseResponse, as its reply. It holds the user, the
 * CartProduct lines, a delivery address text and the checkout id. The product list is stored as
 * the given reference, so later changes to the caller's list show here.
 */
package com.zenvirex.rfc.rest.model;

import java.util.List;

/**
 * Both the order sent and the reply. A reply without checkOutId means the order was not placed.
 * pickupTime is boxed and reads as null when absent.
 */
public class PlaceOrder extends BaseResponse {

	private String userId;
	/**
	 * Epoch milliseconds. The setter takes a primitive long.
	 */
	private Long pickupTime;
	private List<CartProduct> products;
	private String checkOutId;
	private String delAddress;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getPickupTime() {
		return pickupTime;
	}

	/**
	 * Because it takes a primitive, the field can be given only a real number; it stays null only
	 * while setPickupTime has never been called.
	 */
	public void setPickupTime(long pickupTime) {
		this.pickupTime = pickupTime;
	}

	public List<CartProduct> getProducts() {
		return products;
	}

	public void setProducts(List<CartProduct> products) {
		this.products = products;
	}

	public String getCheckOutId() {
		return checkOutId;
	}

	public void setCheckOutId(String checkOutId) {
		this.checkOutId = checkOutId;
	}

	public String getDelAddress() {
		return delAddress;
	}

	public void setDelAddress(String delAddress) {
		this.delAddress = delAddress;
	}
}
