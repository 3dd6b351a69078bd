/*
 * PlatformException subtype for cache failures, adding only its type so callers can catch it apart
 * while keeping the code.
 */
package com.seltaren.eezyandroidlib.exception;

/**
 * Cache error.
 */
public class CacheException extends PlatformException {

	private static final long serialVersionUID = 1L;

	public CacheException(int codeException, String message) {
		super(codeException, message);
	}

	public CacheException(int codeException, String message, Throwable cause) {
		super(codeException, message, cause);
	}

}
