/*
 * Returns notification entries inside a BaseResponse subtype as a list of string-to-string maps,
 * so no type fixes which keys each entry has.
 */
package com.zenvirex.rfc.rest.model;

import java.util.List;
import java.util.Map;

public class NotificationResponse extends BaseResponse {

	private List<Map<String,String>> notiList;

	public List<Map<String, String>> getNotiList() {
		return notiList;
	}

	public void setNotiList(List<Map<String, String>> notiList) {
		this.notiList = notiList;
	}
	
}
