/*
 * Holds one add-on as a plain bean with a getter and setter per field: its name, id, description,
 * cost price, selling price and two flags.
 */
package com.zenvirex.rfc.rest.model;

public class AddOn {

	private String addOn_Name;
	private String addonId;
	private String description;
	/**
	 * Prices are boxed, so an add-on whose price was never set reads null rather than 0.
	 */
	private Double costprice;
	private Double sellingprice;
	/**
	 * Both flags are primitive and start false, so an unset flag cannot be told apart from an
	 * explicit false.
	 */
	private boolean status;
	private boolean closed;

	public String getAddonId() {
		return addonId;
	}

	public void setAddonId(String addonId) {
		this.addonId = addonId;
	}

	public String getAddOn_Name() {
		return addOn_Name;
	}

	public void setAddOn_Name(String addOn_Name) {
		this.addOn_Name = addOn_Name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Double getCostprice() {
		return costprice;
	}

	public void setCostprice(Double costprice) {
		this.costprice = costprice;
	}

	public Double getSellingprice() {
		return sellingprice;
	}

	public void setSellingprice(Double sellingprice) {
		this.sellingprice = sellingprice;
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

	
	
}
