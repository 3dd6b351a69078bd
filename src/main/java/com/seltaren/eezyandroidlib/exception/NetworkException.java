/*
 * PlatformException subtype for network failures, adding only its type so callers can catch it
 * apart while keeping the code.
 */
package com.seltaren.eezyandroidlib.exception;

/**
 * Network error.
 */
public class NetworkException extends PlatformException {

	private static final long serialVersionUID = 1L;

	public NetworkException(int codeException, String message) {
		super(codeException, message);
	}

	public NetworkException(int codeException, String message, Throwable cause) {
		super(codeException, message, cause);
	}

}
