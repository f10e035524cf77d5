/*
 * Holds one cart line as plain fields with getters and setters. No setter checks a value or
 * changes another field. A caller that changes foodNoOfItems or foodItemSellingPrice must also set
 * totalAmount itself.
 */
package com.fenranex.ztq.entity;

import java.util.List;

import com.zenvirex.rfc.rest.model.AddOn;

/**
 * One cart line, kept inside GrandCartEntity. foodItemSellingPrice is the unit price, totalAmount
 * the line total. bookingCharge is never set by the app and reads as 0.
 */
public class CartDetails {

	/**
	 * The list is null until setAddOnList is called.
	 */
	private List<AddOn> addOnList;
	private String foodId;
	private String foodName;
	private String menuType;
	private double foodItemSellingPrice;
	/**
	 * Amounts are doubles. StringUtil.RoundTo2Decimals can round them for display.
	 */
	private double totalAmount;
	/**
	 * The count starts at 0 until it is set.
	 */
	private int foodNoOfItems;
	private double bookingCharge;

	public List<AddOn> getAddOnList() {
		return addOnList;
	}
	public void setAddOnList(List<AddOn> addOnList) {
		this.addOnList = addOnList;
	}
	public String getFoodId() {
		return foodId;
	}
	public void setFoodId(String foodId) {
		this.foodId = foodId;
	}
	public String getFoodName() {
		return foodName;
	}
	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}
	public String getMenuType() {
		return menuType;
	}
	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}
	public double getFoodItemSellingPrice() {
		return foodItemSellingPrice;
	}
	public void setFoodItemSellingPrice(double foodItemSellingPrice) {
		this.foodItemSellingPrice = foodItemSellingPrice;
	}
	public double getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}
	public int getFoodNoOfItems() {
		return foodNoOfItems;
	}
	public void setFoodNoOfItems(int foodNoOfItems) {
		this.foodNoOfItems = foodNoOfItems;
	}
	public double getBookingCharge() {
		return bookingCharge;
	}
	public void setBookingCharge(double bookingCharge) {
		this.bookingCharge = bookingCharge;
	}

}
