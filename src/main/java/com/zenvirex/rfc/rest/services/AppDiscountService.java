/*
 * Declares one lookup turning an AppDiscountRequest into an AppDiscountResponse; implementations
 * supply the behavior.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.AppDiscountRequest;
import com.zenvirex.rfc.rest.model.AppDiscountResponse;

public interface AppDiscountService {

    public AppDiscountResponse getAppDiscount(AppDiscountRequest request);
	
}
