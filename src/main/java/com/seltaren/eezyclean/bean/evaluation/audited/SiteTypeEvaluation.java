/*
 * Maps table evaluation_site_type_evaluation, adding to the inherited AbstractSiteTypeControl
 * columns a required link to a TypeEvaluation.
 */
package com.seltaren.eezyclean.bean.evaluation.audited;

import com.seltaren.eezyclean.bean.AbstractSiteTypeControl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "evaluation_site_type_evaluation")
public class SiteTypeEvaluation extends AbstractSiteTypeControl {
	
	public static final String TYPE_EVALUATION_ID_COLUMN = "type_evaluation_id";
	
	/**
	 * Not auto-refreshed: after a query only the TypeEvaluation's id is filled in, and its other
	 * fields need a refresh through its DAO.
	 */
	@DatabaseField(canBeNull = false, foreign = true, columnName = SiteTypeEvaluation.TYPE_EVALUATION_ID_COLUMN)
	private TypeEvaluation typeEvaluation;
	
	public TypeEvaluation getTypeEvaluation() {
		return typeEvaluation;
	}
	
	public void setTypeEvaluation(TypeEvaluation typeEvaluation) {
		this.typeEvaluation = typeEvaluation;
	}

}
