/*
 * Declares an order history lookup mapping an OrderHistoryRequest to an OrderHistoryResponse
 * through getOrders.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.OrderHistoryRequest;
import com.zenvirex.rfc.rest.model.OrderHistoryResponse;

public interface OrderHistoryDetailsRestService {

    public OrderHistoryResponse getOrders(OrderHistoryRequest request);	
	
}
