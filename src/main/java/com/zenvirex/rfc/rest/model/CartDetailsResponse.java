/*
 * Carries the priced state of a cart: products keyed by string, fees, taxes, subtotals at each
 * discount stage, voucher details and delivery or pickup data. The constructor seeds every numeric
 * total with the -1.0 sentinel from RestConstants and sets up an empty insertion-ordered product
 * map. A freshly built response can therefore be told apart from one whose totals were filled in.
 * Strings such as trackId, verificationCode and the voucher fields get no seed and stay null until
 * set.
 */
package com.zenvirex.rfc.rest.model;

import com.zenvirex.rfc.rest.constants.RestConstants;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CartDetailsResponse extends BaseResponse {
	private Double deliveryFee;
	private Double deliveryTime;
	private boolean hasDiscount;
	/**
	 * minimumDeliveryValue, serviceTax and serviceTaxTotal are primitive doubles, so unlike the
	 * boxed totals they can never be null. They still start at -1.0 through the constructor.
	 */
	private double minimumDeliveryValue;
	/**
	 * Declared as HashMap but filled with a LinkedHashMap by the constructor, so products added to
	 * the default map come back in insertion order.
	 */
	private HashMap<String, CartProduct> products;
	private Double serviceFee;
	private Double serviceFeeTotal;
	private double serviceTax;
	private double serviceTaxTotal;
	private Double subTotal;
	private Double subTotalAfterProductDiscount;
	private Double subTotlaBeforeDiscount;
	private Double subtotalAfterVoucher;
	private Double totalContainerPrice;
	private Double totalValue;
	private Double vat;
	private Double vatTotal;
	private Double voucherDiscount;
	private String delType;
	private String delAddress;
	private String trackId;
	private String checkOutId;
	private String verificationCode;
	private String pickupTime;
	/**
	 * fullAmount, bookingCharges and payAtCounter hold text, not numbers, so any arithmetic on
	 * them needs parsing first.
	 */
	private String fullAmount;
	private String bookingCharges;
	private String payAtCounter;

	/**
	 * Example: new CartDetailsResponse().getDeliveryFee() returns -1.0 and getProducts() returns
	 * an empty map, while getTrackId() returns null. The boxed fields all refer to the same
	 * immutable Double, so a setter replaces the value and never alters the shared constant.
	 */
	public CartDetailsResponse() {
		this.deliveryFee = RestConstants.DEFAULT_VALUE_FLOAT;
		this.deliveryTime = RestConstants.DEFAULT_VALUE_FLOAT;

		// Restates the false that a boolean field already starts with.
		this.hasDiscount = false;

		// Unboxed here because the field is a primitive double, and the result is -1.0.
		this.minimumDeliveryValue = RestConstants.DEFAULT_VALUE_FLOAT
				.doubleValue();

		// A LinkedHashMap keeps the order in which products are put, which a plain HashMap would
		// not.
		this.products = new LinkedHashMap<String, CartProduct>();

		this.serviceFee = RestConstants.DEFAULT_VALUE_FLOAT;
		this.serviceFeeTotal = RestConstants.DEFAULT_VALUE_FLOAT;
		this.serviceTax = RestConstants.DEFAULT_VALUE_FLOAT.doubleValue();

		this.serviceTaxTotal = RestConstants.DEFAULT_VALUE_FLOAT.doubleValue();

		this.subTotal = RestConstants.DEFAULT_VALUE_FLOAT;
		this.subTotalAfterProductDiscount = RestConstants.DEFAULT_VALUE_FLOAT;
		this.subTotlaBeforeDiscount = RestConstants.DEFAULT_VALUE_FLOAT;
		this.subtotalAfterVoucher = RestConstants.DEFAULT_VALUE_FLOAT;
		this.totalContainerPrice = RestConstants.DEFAULT_VALUE_FLOAT;
		this.totalValue = RestConstants.DEFAULT_VALUE_FLOAT;

		this.vat = RestConstants.DEFAULT_VALUE_FLOAT;
		this.vatTotal = RestConstants.DEFAULT_VALUE_FLOAT;
		this.voucherDiscount = RestConstants.DEFAULT_VALUE_FLOAT;
	}

	public Double getDeliveryFee() {
		return this.deliveryFee;
	}

	public void setDeliveryFee(Double deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public Double getDeliveryTime() {
		return this.deliveryTime;
	}

	public void setDeliveryTime(Double deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public boolean isHasDiscount() {
		return this.hasDiscount;
	}

	public void setHasDiscount(boolean hasDiscount) {
		this.hasDiscount = hasDiscount;
	}

	public double getMinimumDeliveryValue() {
		return this.minimumDeliveryValue;
	}

	public void setMinimumDeliveryValue(double minimumDeliveryValue) {
		this.minimumDeliveryValue = minimumDeliveryValue;
	}

	/**
	 * Returns the live map, so callers that add or remove entries change this response directly.
	 */
	public HashMap<String, CartProduct> getProducts() {
		return this.products;
	}

	/**
	 * Replaces the map wholesale. A plain HashMap passed here drops the insertion order the
	 * constructor set up, and null is stored as given.
	 */
	public void setProducts(HashMap<String, CartProduct> products) {
		this.products = products;
	}

	public Double getServiceFee() {
		return this.serviceFee;
	}

	public void setServiceFee(Double serviceFee) {
		this.serviceFee = serviceFee;
	}

	public Double getServiceFeeTotal() {
		return this.serviceFeeTotal;
	}

	public void setServiceFeeTotal(Double serviceFeeTotal) {
		this.serviceFeeTotal = serviceFeeTotal;
	}

	public double getServiceTax() {
		return this.serviceTax;
	}

	public void setServiceTax(double serviceTax) {
		this.serviceTax = serviceTax;
	}

	public double getServiceTaxTotal() {
		return this.serviceTaxTotal;
	}

	public void setServiceTaxTotal(double serviceTaxTotal) {
		this.serviceTaxTotal = serviceTaxTotal;
	}

	public Double getSubTotal() {
		return this.subTotal;
	}

	public void setSubTotal(Double subTotal) {
		this.subTotal = subTotal;
	}

	public Double getSubTotalAfterProductDiscount() {
		return this.subTotalAfterProductDiscount;
	}

	public void setSubTotalAfterProductDiscount(
			Double subTotalAfterProductDiscount) {
		this.subTotalAfterProductDiscount = subTotalAfterProductDiscount;
	}

	/**
	 * The accessor names keep the field's spelling, so renaming the field to correct it also
	 * changes the bean property name.
	 */
	public Double getSubTotlaBeforeDiscount() {
		return this.subTotlaBeforeDiscount;
	}

	public void setSubTotlaBeforeDiscount(Double subTotlaBeforeDiscount) {
		this.subTotlaBeforeDiscount = subTotlaBeforeDiscount;
	}

	public Double getSubtotalAfterVoucher() {
		return this.subtotalAfterVoucher;
	}

	public void setSubtotalAfterVoucher(Double subtotalAfterVoucher) {
		this.subtotalAfterVoucher = subtotalAfterVoucher;
	}

	public Double getTotalContainerPrice() {
		return this.totalContainerPrice;
	}

	public void setTotalContainerPrice(Double totalContainerPrice) {
		this.totalContainerPrice = totalContainerPrice;
	}

	public Double getTotalValue() {
		return this.totalValue;
	}

	public void setTotalValue(Double totalValue) {
		this.totalValue = totalValue;
	}

	public Double getVat() {
		return this.vat;
	}

	public void setVat(Double vat) {
		this.vat = vat;
	}

	public Double getVatTotal() {
		return this.vatTotal;
	}

	public void setVatTotal(Double vatTotal) {
		this.vatTotal = vatTotal;
	}

	public Double getVoucherDiscount() {
		return this.voucherDiscount;
	}

	public void setVoucherDiscount(Double voucherDiscount) {
		this.voucherDiscount = voucherDiscount;
	}

	/**
	 * Declared after the accessors and not seeded by the constructor, so both voucher strings
	 * start null.
	 */
	private String voucherText;
	private String voucherType;

	public String getVoucherText() {
		return this.voucherText;
	}

	public void setVoucherText(String voucherText) {
		this.voucherText = voucherText;
	}

	public String getVoucherType() {
		return this.voucherType;
	}

	public void setVoucherType(String voucherType) {
		this.voucherType = voucherType;
	}

	public String getDelType() {
		return this.delType;
	}

	public void setDelType(String delType) {
		this.delType = delType;
	}

	public String getDelAddress() {
		return this.delAddress;
	}

	public void setDelAddress(String delAddress) {
		this.delAddress = delAddress;
	}

	public String getTrackId() {
		return this.trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	public String getCheckOutId() {
		return this.checkOutId;
	}

	public void setCheckOutId(String checkOutId) {
		this.checkOutId = checkOutId;
	}

	public String getVerificationCode() {
		return this.verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

	public String getPickupTime() {
		return this.pickupTime;
	}

	public void setPickupTime(String pickupTime) {
		this.pickupTime = pickupTime;
	}

	public String getFullAmount() {
		return this.fullAmount;
	}

	public void setFullAmount(String fullAmount) {
		this.fullAmount = fullAmount;
	}

	public String getBookingCharges() {
		return this.bookingCharges;
	}

	public void setBookingCharges(String bookingCharges) {
		this.bookingCharges = bookingCharges;
	}

	public String getPayAtCounter() {
		return this.payAtCounter;
	}

	public void setPayAtCounter(String payAtCounter) {
		this.payAtCounter = payAtCounter;
	}
}
