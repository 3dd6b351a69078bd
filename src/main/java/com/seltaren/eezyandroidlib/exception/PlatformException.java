package com.seltaren.eezyandroidlib.exception;

/**
 * Base checked exception of the platform. The code is one of the {@link CodeException} values
 * (or an HTTP status number).
 */
public class PlatformException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int codeException;

	public PlatformException(int codeException, String message) {
		super(message);
		this.codeException = codeException;
	}

	public PlatformException(int codeException, String message, Throwable cause) {
		super(message, cause);
		this.codeException = codeException;
	}

	public int getCodeException() {
		return codeException;
	}

}
