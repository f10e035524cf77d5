/*
 * Checked exception that keeps the original cause. RequestManager throws it, and AsyncOperation
 * logs it.
 */
package com.fenranex.ztq.exceptions;

/**
 * A failed server request or a failed check before one. The message is shown or logged by the
 * caller.
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}

}
