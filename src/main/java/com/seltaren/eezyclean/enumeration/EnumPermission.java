package com.seltaren.eezyclean.enumeration;

/**
 * The only permission value; new permissions are added as constants here.
 */
public enum EnumPermission {

	/** Permission to tool validation or not */
	SECURITY_VALIDATION;

}
