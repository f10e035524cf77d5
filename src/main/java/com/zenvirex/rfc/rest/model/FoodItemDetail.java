/*
 * Bean for one menu item, as listed by FoodItemsResponse and FoodCategoryWithFoodItems, with
 * prices, two flags, a menu type and an optional AddOn list. It stores values as given and
 * computes nothing, so any price after discount is worked out by callers.
 */
package com.zenvirex.rfc.rest.model;

import java.util.List;

/**
 * The prices are boxed and stay null until set; discount is a percentage. The two flags are
 * primitives and read as false when never set. addOns stays null for an item without add-ons.
 */
public class FoodItemDetail {

	private String foodid;
	private String foodname;
	private String description;
	/**
	 * Boxed Double, as is discount: unboxing a null value throws NullPointerException, so check
	 * both for null before arithmetic.
	 */
	private Double sellingprice;
	private Double discount;
	private boolean status;
	/**
	 * status and closed are separate flags; neither setter changes the other.
	 */
	private boolean closed;
	private String menuType;
	/**
	 * The stored reference is returned as is, so check for null before iterating.
	 */
	private List<AddOn> addOns;

	public String getFoodid() {
		return foodid;
	}

	public void setFoodid(String foodid) {
		this.foodid = foodid;
	}

	public String getFoodname() {
		return foodname;
	}

	public void setFoodname(String foodname) {
		this.foodname = foodname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Double getSellingprice() {
		return sellingprice;
	}

	public void setSellingprice(Double sellingprice) {
		this.sellingprice = sellingprice;
	}

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public boolean getClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public String getMenuType() {
		return menuType;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	public List<AddOn> getAddOns() {
		return addOns;
	}

	public void setAddOns(List<AddOn> addOns) {
		this.addOns = addOns;
	}
}
