/*
 * Declaration states; each static helper builds a fresh array on every call, and only the
 * synchronize group contains ANNULEE.
 */
package com.seltaren.eezyclean.enumeration.declaration;

public enum DeclarationState {

	EN_COURS,

	TERMINE,

	ANNULEE;

	public static final DeclarationState[] getFinishedStates() {
		return new DeclarationState[] { TERMINE };
	}

	public static final DeclarationState[] getSynchronizeStates() {
		return new DeclarationState[] { TERMINE, ANNULEE };
	}

	public static final DeclarationState[] getOnGoingStates() {
		return new DeclarationState[] { EN_COURS };
	}

}
