/*
 * Maps table evaluation_type_evaluation, extending AbstractCustomTypeControl with a required link
 * to a TypeUsure.
 */
package com.seltaren.eezyclean.bean.evaluation.audited;

import com.seltaren.eezyclean.bean.AbstractCustomTypeControl;
import com.seltaren.eezyclean.bean.common.TypeUsure;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "evaluation_type_evaluation")
public class TypeEvaluation extends AbstractCustomTypeControl {
	
	public static final String TYPE_USURE_JOIN_COLUMN = "type_usure_id";
	
	/**
	 * foreignAutoRefresh makes ORMLite load the whole TypeUsure when this row is read, rather than
	 * just its id.
	 */
	@DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, columnName = TypeEvaluation.TYPE_USURE_JOIN_COLUMN)
	private TypeUsure typeUsure;

	public TypeUsure getTypeUsure() {
		return typeUsure;
	}

	public void setTypeUsure(TypeUsure typeUsure) {
		this.typeUsure = typeUsure;
	}
	
}
