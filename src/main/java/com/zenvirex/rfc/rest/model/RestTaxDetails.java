/*
 * Groups three numbered tax slots, each with an id, a description and a percentage, together with
 * a booking charge and a service tax, as a plain bean.
 */
package com.zenvirex.rfc.rest.model;

public class RestTaxDetails {

	private String tax1Id;
	private String tax1Desc;
	/**
	 * Percentages are primitive doubles, so an unused slot reads 0.0 while its id and description
	 * read null.
	 */
	private double tax1Percentage;
	private String tax2Id;
	private String tax2Desc;
	private double tax2Percentage;
	private String tax3Id;
	private String tax3Desc;
	private double tax3Percentage;
	/**
	 * bookingCharge and serviceTax are boxed, so unlike the percentages they read null when unset
	 * and must be checked before unboxing. CartDetailsResponse keeps serviceTax as a primitive
	 * double and bookingCharges as a String, so carrying these values across needs unboxing or
	 * formatting.
	 */
	private Double bookingCharge;
	private Double serviceTax;

	public String getTax1Id() {
		return tax1Id;
	}

	public void setTax1Id(String tax1Id) {
		this.tax1Id = tax1Id;
	}

	public String getTax1Desc() {
		return tax1Desc;
	}

	public void setTax1Desc(String tax1Desc) {
		this.tax1Desc = tax1Desc;
	}

	public double getTax1Percentage() {
		return tax1Percentage;
	}

	public void setTax1Percentage(double tax1Percentage) {
		this.tax1Percentage = tax1Percentage;
	}

	public String getTax2Id() {
		return tax2Id;
	}

	public void setTax2Id(String tax2Id) {
		this.tax2Id = tax2Id;
	}

	public String getTax2Desc() {
		return tax2Desc;
	}

	public void setTax2Desc(String tax2Desc) {
		this.tax2Desc = tax2Desc;
	}

	public double getTax2Percentage() {
		return tax2Percentage;
	}

	public void setTax2Percentage(double tax2Percentage) {
		this.tax2Percentage = tax2Percentage;
	}

	public String getTax3Id() {
		return tax3Id;
	}

	public void setTax3Id(String tax3Id) {
		this.tax3Id = tax3Id;
	}

	public String getTax3Desc() {
		return tax3Desc;
	}

	public void setTax3Desc(String tax3Desc) {
		this.tax3Desc = tax3Desc;
	}

	public double getTax3Percentage() {
		return tax3Percentage;
	}

	public void setTax3Percentage(double tax3Percentage) {
		this.tax3Percentage = tax3Percentage;
	}

	public Double getServiceTax() {
		return serviceTax;
	}

	public void setServiceTax(Double serviceTax) {
		this.serviceTax = serviceTax;
	}

	public Double getBookingCharge() {
		return bookingCharge;
	}

	public void setBookingCharge(Double bookingCharge) {
		this.bookingCharge = bookingCharge;
	}

}
