/*
 * One-field bean holding an id string, with a plain getter and setter.
 */
package com.zenvirex.rfc.rest.model;

/**
 * An add-on of a cart line, sent by its id alone; fid stays null until set.
 */
public class CartUp {

	private String fid;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}
}
