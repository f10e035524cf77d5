/*
 * Wraps a list of BaseHistoryResponse entries, named blist, in a BaseResponse subtype, and the
 * list is null until set.
 */
package com.zenvirex.rfc.rest.model;

import java.util.List;

public class OrderHistoryResponse extends BaseResponse {

	private List<BaseHistoryResponse> blist;

	public List<BaseHistoryResponse> getBlist() {
		return blist;
	}

	public void setBlist(List<BaseHistoryResponse> blist) {
		this.blist = blist;
	}
}
