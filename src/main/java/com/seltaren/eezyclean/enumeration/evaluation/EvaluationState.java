/*
 * Evaluation states; each helper returns a new array per call: TERMINE for finished, TERMINE with
 * ANNULEE for synchronize, EN_COURS for ongoing.
 */
package com.seltaren.eezyclean.enumeration.evaluation;

/**
 * Enum of evaluation states
 * 
 *
 */
public enum EvaluationState {

	EN_COURS,

	TERMINE,

	ANNULEE;

	public static final EvaluationState[] getFinishedStates() {
		return new EvaluationState[] { TERMINE };
	}

	public static final EvaluationState[] getSynchronizeStates() {
		return new EvaluationState[] { TERMINE, ANNULEE };
	}

	public static final EvaluationState[] getOnGoingStates() {
		return new EvaluationState[] { EN_COURS };
	}

}
