package com.seltaren.eezyclean.enumeration.ctrlcont;

/**
 * Enum of format field's element response
 * 
 *
 */
public enum FormatElementResponse {

	/**
	 * Shares its simple name with the evaluation package's enum, so check the import.
	 */
	NOTE,

	TEXT,

	PHOTO;

}
