/*
 * PlatformException subtype for database failures, adding only its type so callers can catch it
 * apart while keeping the code.
 */
package com.seltaren.eezyandroidlib.exception;

/**
 * Database error.
 */
public class DatabaseException extends PlatformException {

	private static final long serialVersionUID = 1L;

	public DatabaseException(int codeException, String message) {
		super(codeException, message);
	}

	public DatabaseException(int codeException, String message, Throwable cause) {
		super(codeException, message, cause);
	}

}
