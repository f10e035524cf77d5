/*
 * Declares two notification calls: one reads with a NotificationRequest and returns a
 * NotificationResponse, the other adds from a NotificationUpdateRequest and returns a
 * BaseResponse.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.BaseResponse;
import com.zenvirex.rfc.rest.model.NotificationRequest;
import com.zenvirex.rfc.rest.model.NotificationResponse;
import com.zenvirex.rfc.rest.model.NotificationUpdateRequest;

public interface NotificationRestService {
	
	public NotificationResponse getAllordernotification(NotificationRequest notReq);

    public BaseResponse addAllordernotification(NotificationUpdateRequest nur);
	
}
