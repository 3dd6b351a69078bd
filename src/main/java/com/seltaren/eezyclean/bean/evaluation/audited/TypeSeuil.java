/*
 * Maps table evaluation_type_seuil, where each row is one threshold of a TypeEvaluation with its
 * label, color, position, optional seuil value and conforme flag. Rows point to their
 * TypeEvaluation through type_evaluation_id, which is not auto-refreshed, so a loaded row carries
 * only that parent's id.
 */
package com.seltaren.eezyclean.bean.evaluation.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "evaluation_type_seuil")
public class TypeSeuil extends AbstractAuditedEntity {
	
	public static final String ID_COLUMN = "id";
	
	public static final String TYPE_EVALUATION_JOIN_COLUMN = "type_evaluation_id";
	
	public static final String LABEL_COLUMN = "label";
	
	public static final String POSITION_COLUMN = "position";
	
	public static final String SEUIL_COLUMN = "seuil";
	
	public static final String COLOR_COLUMN = "color";
	
	public static final String CONFORME_COLUMN = "conforme";
	
	@DatabaseField(canBeNull = false, foreign = true, columnName = TYPE_EVALUATION_JOIN_COLUMN)
	private TypeEvaluation typeEvaluation;
	@DatabaseField(columnName = LABEL_COLUMN, canBeNull = false, dataType = DataType.STRING)
    private String label;
	@DatabaseField(columnName = COLOR_COLUMN, canBeNull = false, dataType = DataType.STRING)
    private String color;
	/**
	 * Primitive int, so a new instance has position 0 until it is set.
	 */
	@DatabaseField(columnName = POSITION_COLUMN, canBeNull = false, dataType = DataType.INTEGER)
    private int position;
	/**
	 * The only nullable column here: DOUBLE_OBJ maps SQL NULL to a null Double, so getSeuil can
	 * return null and unboxing it to double would throw NullPointerException.
	 */
	@DatabaseField(columnName = SEUIL_COLUMN, canBeNull = true, dataType = DataType.DOUBLE_OBJ)
    private Double seuil;
	/**
	 * Primitive boolean, false on a new instance; the column is not null.
	 */
	@DatabaseField(columnName = CONFORME_COLUMN, canBeNull = false, dataType = DataType.BOOLEAN)
    private boolean conforme;
	
	public TypeEvaluation getTypeEvaluation() {
		return typeEvaluation;
	}
	
	public void setTypeEvaluation(TypeEvaluation typeEvaluation) {
		this.typeEvaluation = typeEvaluation;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Double getSeuil() {
		return seuil;
	}

	public void setSeuil(Double seuil) {
		this.seuil = seuil;
	}

	public boolean isConforme() {
		return conforme;
	}

	public void setConforme(boolean conforme) {
		this.conforme = conforme;
	}

}
