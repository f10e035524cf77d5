/*
 * Carries a discount value and its date, time, type and first-order settings as a BaseResponse
 * subtype, each reachable through a plain getter and setter.
 */
package com.zenvirex.rfc.rest.model;

public class AppDiscountResponse extends BaseResponse {

	/**
	 * Every field is a wrapper type, so any value the sender leaves out stays null. Callers that
	 * unbox discount or ztqoffereligibility must check for null first.
	 */
	private Float discount;
	/**
	 * Start and end dates and start and end times are kept as separate Long pairs, and the class
	 * does not combine or compare them.
	 */
	private Long discStartDate;
	private Long discEndDate;
	private String discType;
	private Long discStartTime;
	private Long discEndTime;
	/**
	 * Kept as a String rather than a boolean, so callers must compare its text.
	 */
	private String discountonfirstorder;
    private Float ztqoffereligibility;
	public Float getDiscount() {
		return discount;
	}

	public void setDiscount(Float discount) {
		this.discount = discount;
	}

	public Long getDiscStartDate() {
		return discStartDate;
	}

	public void setDiscStartDate(Long discStartDate) {
		this.discStartDate = discStartDate;
	}

	public Long getDiscEndDate() {
		return discEndDate;
	}

	public void setDiscEndDate(Long discEndDate) {
		this.discEndDate = discEndDate;
	}

	public String getDiscType() {
		return discType;
	}

	public void setDiscType(String discType) {
		this.discType = discType;
	}

	public Long getDiscStartTime() {
		return discStartTime;
	}

	public void setDiscStartTime(Long discStartTime) {
		this.discStartTime = discStartTime;
	}

	public Long getDiscEndTime() {
		return discEndTime;
	}

	public void setDiscEndTime(Long discEndTime) {
		this.discEndTime = discEndTime;
	}

	public String getDiscountonfirstorder() {
		return discountonfirstorder;
	}

	public void setDiscountonfirstorder(String discountonfirstorder) {
		this.discountonfirstorder = discountonfirstorder;
	}

	public Float getZtqoffereligibility() {
		return ztqoffereligibility;
	}

	public void setZtqoffereligibility(Float ztqoffereligibility) {
		this.ztqoffereligibility = ztqoffereligibility;
	}
}
