/*
 * Application error codes added on top of CodeException; the SESSION_NO_ constants cover 100 to
 * 120 with no gaps and no repeated values.
 */
package com.seltaren.eezyclean.exception;

import com.seltaren.eezyandroidlib.exception.CodeException;

/**
 * Exception class for EezyClean.
 * 
 */
public class EezyCleanCodeException extends CodeException {

	/**
	 * Codes are plain ints, so a duplicate value would compile without warning and two errors
	 * would become indistinguishable; keep each one unique.
	 */
	public static final int SESSION_NO_TYPE_CONTROL = 100;
	public static final int SESSION_NO_TYPE_CHAPITRE = 101;
	public static final int SESSION_NO_TYPE_THEME = 102;
	public static final int SESSION_NO_TYPE_AUDIT = 103;
	public static final int SESSION_NO_TYPE_CRITERE = 104;
	public static final int SESSION_NO_CLIENT = 105;
	public static final int SESSION_NO_AUDIT = 106;
	public static final int SESSION_NO_CHAPITRE = 107;
	public static final int SESSION_NO_THEME = 108;
	public static final int SESSION_NO_CRITERE = 109;
	public static final int SESSION_NO_PERIODICIETE_ELEMENT = 110;
	public static final int SESSION_NO_AUDIT_YEAR_ELEMENT = 111;
	public static final int SESSION_NO_TPE_PARTIE = 112;
	public static final int SESSION_NO_TYPE_ELEMENT = 113;
	public static final int SESSION_NO_SERVICE = 114;
	public static final int SESSION_NO_CONTROL = 115;
	public static final int SESSION_NO_LIEU = 116;
	public static final int SESSION_NO_PARTIE = 117;
	public static final int SESSION_NO_ELEMENT = 118;
	public static final int SESSION_NO_EVALUATIED_USER = 119;
	/**
	 * Highest code in use, so the next new code should be 121.
	 */
	public static final int SESSION_NO_TYPE_LIEU = 120;

}
