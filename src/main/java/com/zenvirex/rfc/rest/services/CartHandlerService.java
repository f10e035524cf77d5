/*
 * Declares order placement: a PlaceOrder goes in and a PlaceOrder comes back.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.PlaceOrder;

public interface CartHandlerService {

    public PlaceOrder placeOrderFromMobile(PlaceOrder request);
	
}
