package com.seltaren.eezyclean.enumeration;

import com.seltaren.eezyandroidlib.entity.File;

/**
 * Enum of Eezyfile states
 * 
 */
public enum EnumFileStatus {

	/** To validate - not validated yet */
	TO_VALIDATE,

	/** To validate - marked as validated locally */
	TO_VALIDATE_VALIDATED,

	/** To validate - marked as refused locally */
	TO_VALIDATE_REFUSED,

	/** Validation done - remotely validated */
	VALIDATED,

	/** Validation done - remotely not validated */
	REFUSED,

	/** Validation not necessary */
	NO_VALIDATION;

	/**
	 * Matches only the exact TO_VALIDATE name, so locally validated or refused files return false;
	 * a null state also returns false.
	 */
	public static boolean isToValidate(File file) {
		return TO_VALIDATE.name().equals(file.getState());
	}

}
