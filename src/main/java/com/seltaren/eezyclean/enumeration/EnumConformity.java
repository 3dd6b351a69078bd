/*
 * Three-valued conformity result: conform, not conform, or not applicable.
 */
package com.seltaren.eezyclean.enumeration;

public enum EnumConformity {
	
	CONFORM,
	NOT_CONFORM,
	NOT_APPLICABLE;

}
