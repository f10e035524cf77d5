/*
 * Sends a userId together with a list of string-to-string notification maps. The list has the same
 * type as the one NotificationResponse returns.
 */
package com.zenvirex.rfc.rest.model;

import java.util.List;
import java.util.Map;

public class NotificationUpdateRequest {

	private String userId;
	private List<Map<String,String>> notiList;
	
	public List<Map<String, String>> getNotiList() {
		return notiList;
	}

	public void setNotiList(List<Map<String, String>> notiList) {
		this.notiList = notiList;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
