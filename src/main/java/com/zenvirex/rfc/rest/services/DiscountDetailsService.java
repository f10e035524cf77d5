/*
 * Declares a discount details lookup mapping a DiscountDetailsRequest to a DiscountDetailsResponse
 * for callers.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.DiscountDetailsRequest;
import com.zenvirex.rfc.rest.model.DiscountDetailsResponse;

public interface DiscountDetailsService {

    public DiscountDetailsResponse getDiscountDetails(DiscountDetailsRequest request);
	
}
