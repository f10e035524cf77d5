/*
 * Single-method callback that OrderListViewAdapter calls with a tapped row's order-history
 * response.
 */
package com.fenranex.ztq.interfaces;

import com.zenvirex.rfc.rest.model.BaseHistoryResponse;

public interface HistoryDetailsCallback {
	public void showDetails(BaseHistoryResponse orderHistory);
}
