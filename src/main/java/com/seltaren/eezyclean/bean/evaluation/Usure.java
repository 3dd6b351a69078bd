/*
 * Persists, in table evaluation_usure, a per-evaluation copy of a common Usure entry, so its
 * label, color, position, taux and conforme flag stay as they were when copied even if the common
 * entry later changes. An instance is built from the common entry and then tied to its Evaluation
 * with setEvaluation before it is stored. Neither foreign link is auto-refreshed, so after a read
 * each holds only the related row's id.
 */
package com.seltaren.eezyclean.bean.evaluation;

import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "evaluation_usure")
public class Usure extends AbstractDataEntity {
	
	public static final String EVALUATION_JOIN_COLUMN = "evaluation_id";
	
	public static final String LABEL_COLUMN = "label";
	
	public static final String POSITION_COLUMN = "position";
	
	public static final String USURE_JOIN_COLUMN = "usure_id";
	
	public static final String COLOR_COLUMN = "color";
	
	public static final String CONFORME_COLUMN = "conforme";
	
	public static final String TAUX_COLUMN = "taux";
	
	/**
	 * Not-null column, so setEvaluation must run before insert; the copying constructor leaves it
	 * null.
	 */
	@DatabaseField(canBeNull = false, foreign = true, columnName = EVALUATION_JOIN_COLUMN)
	private Evaluation evaluation;
	@DatabaseField(canBeNull = false, foreign = true, columnName = USURE_JOIN_COLUMN)
	private com.seltaren.eezyclean.bean.common.Usure usure;
	@DatabaseField(columnName = LABEL_COLUMN, canBeNull = false, dataType = DataType.STRING)
    private String label;
	@DatabaseField(columnName = COLOR_COLUMN, canBeNull = false, dataType = DataType.STRING)
    private String color;
	@DatabaseField(columnName = POSITION_COLUMN, canBeNull = false, dataType = DataType.INTEGER)
    private int position;
	/**
	 * Stored as a SHORT, so the value is limited to -32768..32767.
	 */
	@DatabaseField(columnName = TAUX_COLUMN, canBeNull = false, dataType = DataType.SHORT)
    private short taux;
	@DatabaseField(columnName = CONFORME_COLUMN, canBeNull = false, dataType = DataType.BOOLEAN)
    private boolean conforme;

	/**
	 * No-argument constructor for ORMLite to instantiate rows read from the database; kept private
	 * so other code goes through the copying constructor.
	 */
	private Usure() {}
    
    /**
     * Copies the five display values from the common entry; a null argument throws
     * NullPointerException at the first getter call.
     */
    public Usure(com.seltaren.eezyclean.bean.common.Usure usure) {
		this();
		this.usure = usure;
		this.label = usure.getLabel();
        this.color = usure.getColor();
        this.position = usure.getPosition();
        this.taux = usure.getTaux();
        this.conforme = usure.isConforme();
	}

	public Evaluation getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(Evaluation evaluation) {
		this.evaluation = evaluation;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public com.seltaren.eezyclean.bean.common.Usure getUsure() {
		return usure;
	}

	public void setUsure(com.seltaren.eezyclean.bean.common.Usure usure) {
		this.usure = usure;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public boolean isConforme() {
		return conforme;
	}

	public void setConforme(boolean conforme) {
		this.conforme = conforme;
	}

	public short getTaux() {
		return taux;
	}

	public void setTaux(short taux) {
		this.taux = taux;
	}

}
