/*
 * Base of the response models here. LoginView reads getStatus to decide success and getMessageCode
 * as its toast text; it does not read message.
 */
package com.zenvirex.rfc.rest.model;

/**
 * Common head of every response. status reads as false when the reply leaves it out; message
 * and messageCode stay null until set. Subclasses must not declare fields with these names.
 */
public class BaseResponse {

	private boolean status;
	private String message;
	/**
	 * Short text the screens show as it is when a call fails.
	 */
	private String messageCode;

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}
}
