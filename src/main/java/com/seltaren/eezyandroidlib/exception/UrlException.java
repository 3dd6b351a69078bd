/*
 * PlatformException subtype for URL failures, adding only its type so callers can catch it apart
 * while keeping the code.
 */
package com.seltaren.eezyandroidlib.exception;

/**
 * Url error.
 */
public class UrlException extends PlatformException {

	private static final long serialVersionUID = 1L;

	public UrlException(int codeException, String message) {
		super(codeException, message);
	}

	public UrlException(int codeException, String message, Throwable cause) {
		super(codeException, message, cause);
	}

}
