/*
 * Five file type constants: one signature type and four photo types.
 */
package com.seltaren.eezyclean.enumeration;

public enum EnumFileType {

	SIGNATURE_CTRLCONT,

	PHOTO_ELEMENT_CTRLCONT,

	PHOTO_ELEMENT_EVALUATION,

	PHOTO_ELEMENT_AUDIT,

	PHOTO_ELEMENT_DECLARATION;

}
