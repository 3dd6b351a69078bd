/*
 * Maps one row of the audit_critere_evaluation table through ORMLite annotations: a labelled
 * choice with a separate reporting label, conforme and non-applicable flags, a colour string and a
 * position. Each row points to its parent TypeCritereEvaluation through a foreign column. That
 * parent's lazy critereEvaluations collection finds its rows through this same column. The class
 * holds no logic of its own; ORMLite and callers fill it through the no-argument constructor and
 * the setters.
 */
package com.seltaren.eezyclean.bean.audit.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "audit_critere_evaluation")
public class CritereEvaluation extends AbstractAuditedEntity {
    /**
     * The column name constants are public so that queries can name columns without repeating the
     * literals. Changing a value points the mapping at a different column than existing tables
     * hold.
     */
    public static final String LABEL_COLUMN = "label";
    public static final String REPORTINGLABEL_COLUMN = "reporting_label";
    public static final String CONFORME_COLUMN = "conforme";
    public static final String NON_APPLICABLE_COLUMN = "non_applicable";
    public static final String COLOR_COLUMN = "color";
    public static final String TYPE_CRITERE_EVALUATION_COLUMN = "type_critere_evaluation";
    public static final String POSITION_COLUMN = "position";

    @DatabaseField(columnName = LABEL_COLUMN, dataType = DataType.STRING, canBeNull = false)
    private String label;

    @DatabaseField(columnName = REPORTINGLABEL_COLUMN, dataType = DataType.STRING, canBeNull = false)
    private String reportingLabel;

    /**
     * A primitive boolean can never be null in Java, so canBeNull = false only shapes the schema
     * here. An object whose flag was never set stores false.
     */
    @DatabaseField(columnName = CONFORME_COLUMN, dataType = DataType.BOOLEAN, canBeNull = false)
    private boolean conforme;

    @DatabaseField(columnName = NON_APPLICABLE_COLUMN, dataType = DataType.BOOLEAN, canBeNull = false)
    private boolean nonApplicable;

    @DatabaseField(columnName = COLOR_COLUMN, dataType = DataType.STRING, canBeNull = false)
    private String color;

    /**
     * Only the parent's id is stored in this column. A loaded row gets a TypeCritereEvaluation
     * with just that id set until it is refreshed through its DAO.
     */
    @DatabaseField(columnName = TYPE_CRITERE_EVALUATION_COLUMN, canBeNull = false, foreign = true)
    private TypeCritereEvaluation typeCritereEvaluation;

    /**
     * Nothing here enforces unique or contiguous positions, and the parent's collection sorts by
     * id, so any ordering by position has to come from queries or callers.
     */
    @DatabaseField(columnName = POSITION_COLUMN, dataType = DataType.INTEGER, canBeNull = false)
    private int position;

    public CritereEvaluation() {
    }

    public String getReportingLabel() {
        return reportingLabel;
    }

    public void setReportingLabel(String reportingLabel) {
        this.reportingLabel = reportingLabel;
    }

    public boolean isNonApplicable() {
        return nonApplicable;
    }

    public void setNonApplicable(boolean nonApplicable) {
        this.nonApplicable = nonApplicable;
    }

    public boolean isConforme() {
        return conforme;
    }

    public void setConforme(boolean conforme) {
        this.conforme = conforme;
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

    public TypeCritereEvaluation getTypeCritereEvaluation() {
        return typeCritereEvaluation;
    }

    public void setTypeCritereEvaluation(TypeCritereEvaluation typeCritereEvaluation) {
        this.typeCritereEvaluation = typeCritereEvaluation;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
