/*
 * Declares feedback submission: a FeedBackRequest goes in and a BaseResponse comes back.
 */
package com.zenvirex.rfc.rest.services;

import com.zenvirex.rfc.rest.model.BaseResponse;
import com.zenvirex.rfc.rest.model.FeedBackRequest;

public interface FeedbackAddRestService {

    public BaseResponse postFeedBackForm(FeedBackRequest request);

}
