package com.seltaren.eezyclean.enumeration.audit;

/**
 * Enum of format field's criteria
 * 
 */
public enum FormatCritere {

	/**
	 * TEXT_PHOTO is a separate value, not a combination of the other two flags.
	 */
	TEXT,

	PHOTO,

	TEXT_PHOTO;

}
