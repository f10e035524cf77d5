/*
 * Bean holding the data of an order being placed: checkout, user and restaurant ids, pickUpTime
 * together with pickSubSrtDate, pickSubEndDate and pickUpTimeSub, a message, a delivery address,
 * payment choices and charges, and a status flag. Every accessor reads or writes one field
 * directly with no validation or conversion, so times and dates stay strings in whatever format
 * the caller supplies.
 */
package com.fenranex.ztq.entity;

public class InitiateOrder {
	
	private String checkOutId;
	private String userId;
	private String pickUpTime;
	private String message;
	private String restaurantId;
	private String delAddress;
	/**
	 * The primitive boolean and doubles start as false and 0.0, so an unset status or charge
	 * cannot be told apart from an explicit false or zero; the String fields start as null.
	 */
	private boolean status;
	/**
	 * payfull is stored as a String rather than a flag, and this class places no limit on its
	 * values.
	 */
	private String payfull;
	private double bookingCharges;
	private double payAtCounter;
	private String selectedPayGate;
	private String pickSubSrtDate;
	private String pickSubEndDate;
	private String pickUpTimeSub;

	public String getPickUpTimeSub() {
		return pickUpTimeSub;
	}
	public void setPickUpTimeSub(String pickUpTimeSub) {
		this.pickUpTimeSub = pickUpTimeSub;
	}
	public String getPickSubSrtDate() {
		return pickSubSrtDate;
	}
	public void setPickSubSrtDate(String pickSubSrtDate) {
		this.pickSubSrtDate = pickSubSrtDate;
	}
	public String getPickSubEndDate() {
		return pickSubEndDate;
	}
	public void setPickSubEndDate(String pickSubEndDate) {
		this.pickSubEndDate = pickSubEndDate;
	}
	public String getSelectedPayGate() {
		return selectedPayGate;
	}
	public void setSelectedPayGate(String selectedPayGate) {
		this.selectedPayGate = selectedPayGate;
	}
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
	
	public String getCheckOutId() {
		return checkOutId;
	}
	public void setCheckOutId(String checkOutId) {
		this.checkOutId = checkOutId;
	}
	public String getPickUpTime() {
		return pickUpTime;
	}
	public void setPickUpTime(String pickUpTime) {
		this.pickUpTime = pickUpTime;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getRestaurantId() {
		return restaurantId;
	}
	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}
	public String getDelAddress() {
		return delAddress;
	}
	public void setDelAddress(String delAddress) {
		this.delAddress = delAddress;
	}
	/**
	 * The is-prefix getter follows the JavaBeans convention for booleans, so bean-based tools see
	 * this property as status.
	 */
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public String getPayfull() {
		return payfull;
	}
	public void setPayfull(String payfull) {
		this.payfull = payfull;
	}
	public double getBookingCharges() {
		return bookingCharges;
	}
	public void setBookingCharges(double bookingCharges) {
		this.bookingCharges = bookingCharges;
	}
	public double getPayAtCounter() {
		return payAtCounter;
	}
	public void setPayAtCounter(double payAtCounter) {
		this.payAtCounter = payAtCounter;
	}

	

}
