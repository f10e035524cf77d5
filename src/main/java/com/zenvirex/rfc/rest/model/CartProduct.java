/*
 * Describes one product line in a cart through plain accessors: its detail and product ids,
 * quantity, rate, points, sales tax settings and a list of CartUp add-ons.
 */
package com.zenvirex.rfc.rest.model;

import java.util.List;

public class CartProduct {
	private String detail_id;
	private String fid;
	/**
	 * Quantity, rate and points are primitives, so they start at 0 rather than null when the
	 * sender leaves them out.
	 */
	private int fqty;
	private double frate;
	private int reedempoints;
	private boolean salesTaxApplicable;

	/**
	 * Uses a get prefix for a boolean, which bean introspection accepts alongside the is prefix.
	 */
	public boolean getSalesTaxApplicable() {
		return this.salesTaxApplicable;
	}

	public void setSalesTaxApplicable(boolean salesTaxApplicable) {
		this.salesTaxApplicable = salesTaxApplicable;
	}

	private double salesTax;
	private double salesTaxAmt;
	/**
	 * Holds no list until setAddons is called, so getAddons returns null for a product whose
	 * add-ons were never set.
	 */
	private List<CartUp> addons;

	public String getFid() {
		return this.fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public double getFrate() {
		return this.frate;
	}

	public void setFrate(double frate) {
		this.frate = frate;
	}

	public int getFqty() {
		return this.fqty;
	}

	public void setFqty(int fqty) {
		this.fqty = fqty;
	}

	public String getDetail_id() {
		return this.detail_id;
	}

	public void setDetail_id(String detail_id) {
		this.detail_id = detail_id;
	}

	public double getSalesTax() {
		return this.salesTax;
	}

	public void setSalesTax(double salesTax) {
		this.salesTax = salesTax;
	}

	public double getSalesTaxAmt() {
		return this.salesTaxAmt;
	}

	public void setSalesTaxAmt(double salesTaxAmt) {
		this.salesTaxAmt = salesTaxAmt;
	}

	public int getReedempoints() {
		return this.reedempoints;
	}

	public void setReedempoints(int reedempoints) {
		this.reedempoints = reedempoints;
	}

	public List<CartUp> getAddons() {
		return this.addons;
	}

	public void setAddons(List<CartUp> addons) {
		this.addons = addons;
	}
}
