/*
 * Extends BaseHistoryResponse, so one tracked order carries the BaseResponse fields, the history
 * fields and these two texts, all kept exactly as set.
 */
package com.zenvirex.rfc.rest.model;

/**
 * The tracked order: the history fields plus the order's type and mode. price is boxed, so a
 * reply without it reads as null.
 */
public class OrderTrackingResponse extends BaseHistoryResponse {

	private String order_type;
	private String orderMode;

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getOrderMode() {
		return orderMode;
	}

	public void setOrderMode(String orderMode) {
		this.orderMode = orderMode;
	}
}
