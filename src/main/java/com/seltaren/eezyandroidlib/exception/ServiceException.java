/*
 * PlatformException subtype for service failures, adding only its type so callers can catch it
 * apart while keeping the code.
 */
package com.seltaren.eezyandroidlib.exception;

/**
 * Service error.
 */
public class ServiceException extends PlatformException {

	private static final long serialVersionUID = 1L;

	public ServiceException(int codeException, String message) {
		super(codeException, message);
	}

	public ServiceException(int codeException, String message, Throwable cause) {
		super(codeException, message, cause);
	}

}
