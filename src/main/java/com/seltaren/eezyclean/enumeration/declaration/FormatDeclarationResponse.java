package com.seltaren.eezyclean.enumeration.declaration;

/**
 * Enum of format field's response
 * 
 *
 */
public enum FormatDeclarationResponse {

	/**
	 * Declarations accept only text and photo responses.
	 */
	TEXT,

	PHOTO;

}
