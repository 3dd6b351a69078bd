package com.seltaren.eezyclean.enumeration.evaluation;

/**
 * Enum of format field's element response
 * 
 *
 */
public enum FormatElementResponse {

	/**
	 * Shares its simple name with the ctrlcont package's enum, so check the import.
	 */
	CONFORMITE,

	USURE,

	TEXT,

	PHOTO;

}
