/*
 * CtrlCont states; each helper returns a new array per call, and ANNULEE appears only in the
 * synchronize group.
 */
package com.seltaren.eezyclean.enumeration.ctrlcont;

public enum CtrlContState {

	EN_COURS,

	TERMINE,

	ANNULEE;

	public static final CtrlContState[] getFinishedStates() {
		return new CtrlContState[] { TERMINE };
	}

	public static final CtrlContState[] getSynchronizeStates() {
		return new CtrlContState[] { TERMINE, ANNULEE };
	}

	public static final CtrlContState[] getOnGoingStates() {
		return new CtrlContState[] { EN_COURS };
	}

}
