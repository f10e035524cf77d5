/*
 * Reports a discount amount, a system date-time value and whether the discount can be used, as a
 * BaseResponse subtype.
 */
package com.zenvirex.rfc.rest.model;

public class DiscountDetailsResponse extends BaseResponse {
	/**
	 * All three fields are primitives, so an unset response reads 0.0, 0 and false.
	 */
	private double discountAmt;
	private long sysDateTime;
	private boolean canAvailDiscount;

	public boolean isCanAvailDiscount() {
		return this.canAvailDiscount;
	}

	public void setCanAvailDiscount(boolean canAvailDiscount) {
		this.canAvailDiscount = canAvailDiscount;
	}

	public double getDiscountAmt() {
		return this.discountAmt;
	}

	public void setDiscountAmt(double discountAmt) {
		this.discountAmt = discountAmt;
	}

	public long getSysDateTime() {
		return this.sysDateTime;
	}

	public void setSysDateTime(long sysDateTime) {
		this.sysDateTime = sysDateTime;
	}
}
