/*
 * PlatformException subtype for session failures, adding only its type so callers can catch it
 * apart while keeping the code.
 */
package com.seltaren.eezyandroidlib.exception;

/**
 * Session error.
 */
public class SessionException extends PlatformException {

	private static final long serialVersionUID = 1L;

	public SessionException(int codeException, String message) {
		super(codeException, message);
	}

	public SessionException(int codeException, String message, Throwable cause) {
		super(codeException, message, cause);
	}

}
