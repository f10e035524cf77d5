/*
 * Bean carrying a cart summary: the logged-in user id, a pickup time held as a Long, a list of
 * CartDetails, a total amount and an item count. Setters store values exactly as given, and none
 * derives one field from another, so the caller must keep the count and total consistent with the
 * list.
 */
package com.fenranex.ztq.entity;

import java.util.List;

public class GrandCartEntity {
	
	private String loginUserId;
	/**
	 * The boxed Long and Double can be null when unset, while noOfItems defaults to 0.
	 */
	private Long pickupTime;
	private List<CartDetails> listCartDetails;
	private Double totalAmt;
	private int noOfItems;
	
	public String getLoginUserId() {
		return loginUserId;
	}
	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}
	public Long getPickupTime() {
		return pickupTime;
	}
	public void setPickupTime(Long pickupTime) {
		this.pickupTime = pickupTime;
	}
	public List<CartDetails> getListCartDetails() {
		return listCartDetails;
	}
	public void setListCartDetails(List<CartDetails> listCartDetails) {
		this.listCartDetails = listCartDetails;
	}
	public Double getTotalAmt() {
		return totalAmt;
	}
	public void setTotalAmt(Double totalAmt) {
		this.totalAmt = totalAmt;
	}
	public int getNoOfItems() {
		return noOfItems;
	}
	public void setNoOfItems(int noOfItems) {
		this.noOfItems = noOfItems;
	}
	
	
	
}
