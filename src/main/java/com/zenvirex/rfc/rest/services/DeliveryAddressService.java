/*
 * Declares a delivery address update taking a DeliveryAddressReq and answering with a
 * BaseResponse.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.BaseResponse;
import com.zenvirex.rfc.rest.model.DeliveryAddressReq;

public interface DeliveryAddressService {

    public BaseResponse updateDeliveryAddress(DeliveryAddressReq req);
	
}
