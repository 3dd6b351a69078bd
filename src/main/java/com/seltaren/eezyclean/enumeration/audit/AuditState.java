/*
 * Audit states with static grouping helpers; each call builds a new array, so a caller may change
 * it without affecting others.
 */
package com.seltaren.eezyclean.enumeration.audit;

public enum AuditState {

	A_TRAITER,

	EN_COURS,

	TERMINE,

	ANNULEE;

	public static final AuditState[] getFinishedStates() {
		return new AuditState[] { TERMINE };
	}

	/**
	 * TERMINE and ANNULEE together; the finished group holds TERMINE alone.
	 */
	public static final AuditState[] getSynchronizeStates() {
		return new AuditState[] { TERMINE, ANNULEE };
	}

	public static final AuditState[] getUnfinishedStates() {
		return new AuditState[] { A_TRAITER, EN_COURS };
	}

	public static final AuditState[] getOnGoingStates() {
		return new AuditState[] { EN_COURS };
	}

}
