package com.seltaren.eezyclean.enumeration.audit;

/**
 * Enum of format field's criteria response
 * 
 *
 */
public enum FormatCritereResponse {

	/**
	 * A wider set than FormatCritere, which has no DATE, AUDIO, BOOLEAN or EVALUATION.
	 */
	EVALUATION,

	TEXT,

	DATE,

	PHOTO,

	AUDIO,

	BOOLEAN;

}
