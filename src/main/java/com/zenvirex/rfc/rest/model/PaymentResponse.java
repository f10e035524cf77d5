/*
 * Reports the result of a payment as a BaseResponse subtype: transaction, checkout, payment and
 * cart ids, the amount, a transaction reference, an order reference number, a name, and status and
 * mode strings.
 */
package com.zenvirex.rfc.rest.model;

public class PaymentResponse extends BaseResponse {

	/**
	 * The id fields are boxed Longs, so they read null when absent.
	 */
	private Long transactionid;
	/**
	 * checkOutId is a Long here but a String in CartDetailsResponse, so moving the value between
	 * the two needs conversion.
	 */
	private Long checkOutId;
	/**
	 * The amount is a primitive double and reads 0.0 when absent. The field and its accessors keep
	 * the spelling paymentAmout, which is also the bean property name.
	 */
	private double paymentAmout;
	private Long paymentid;
	private Long cartId;
	private String transaction_ref;
	private String name;
	private String order_status;
	private String payment_mode;
	private String orderRefNo;

	public String getOrderRefNo() {
		return orderRefNo;
	}

	public void setOrderRefNo(String orderRefNo) {
		this.orderRefNo = orderRefNo;
	}

	public Long getTransactionid() {
		return transactionid;
	}

	public void setTransactionid(Long transactionid) {
		this.transactionid = transactionid;
	}

	public Long getCheckOutId() {
		return checkOutId;
	}

	public void setCheckOutId(Long checkOutId) {
		this.checkOutId = checkOutId;
	}

	public double getPaymentAmout() {
		return paymentAmout;
	}

	public void setPaymentAmout(double paymentAmout) {
		this.paymentAmout = paymentAmout;
	}

	public Long getPaymentid() {
		return paymentid;
	}

	public void setPaymentid(Long paymentid) {
		this.paymentid = paymentid;
	}

	public Long getCartId() {
		return cartId;
	}

	public void setCartId(Long cartId) {
		this.cartId = cartId;
	}

	public String getTransaction_ref() {
		return transaction_ref;
	}

	public void setTransaction_ref(String transaction_ref) {
		this.transaction_ref = transaction_ref;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getPayment_mode() {
		return payment_mode;
	}

	public void setPayment_mode(String payment_mode) {
		this.payment_mode = payment_mode;
	}
}
