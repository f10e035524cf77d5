/*
 * Declares order tracking as one call from an OrderTrackingRequest to an OrderTrackingResponse.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.OrderTrackingRequest;
import com.zenvirex.rfc.rest.model.OrderTrackingResponse;

public interface OrderTrackingRestService {

    public OrderTrackingResponse trackingOrder(OrderTrackingRequest request);
	
}
