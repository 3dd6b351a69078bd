/*
 * Stored error record in core_eezy_error. It holds a message, an optional stack trace and an
 * integer error code on top of the common data-entity columns. The constructors set these fields
 * and leave the server id null, while the inherited constructor supplies the creation date and
 * UUID.
 */
package com.seltaren.eezyandroidlib.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "core_eezy_error")
public class EezyError extends AbstractDataEntity {

	public static final String MESSAGE = "message";
	public static final String STACK_TRACE = "stack_trace";
	public static final String ERROR_CODE = "error_code";
	
	
	@DatabaseField(canBeNull = true, columnName = MESSAGE)
	private String message;

	@DatabaseField(canBeNull = true, columnName = STACK_TRACE)
	private String stackTrace;

	/**
	 * The field is a primitive int, so an unset code reads as 0 even though the column allows
	 * null.
	 */
	@DatabaseField(canBeNull = true, columnName = ERROR_CODE)
	private int errorCode;
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * No-argument constructor, which ORMLite needs to build instances when it reads rows.
	 */
	public EezyError() {
		
	}
	
	public EezyError(String message, int errorCode) {
		setMessage(message);
		setStackTrace(null);
		setIdOnServer(null);
		setErrorCode(errorCode);
	}

	public EezyError(String message, String stackTrace, int errorCode) {
		setMessage(message);
		setStackTrace(stackTrace);
		setIdOnServer(null);
		setErrorCode(errorCode);
	}

}
