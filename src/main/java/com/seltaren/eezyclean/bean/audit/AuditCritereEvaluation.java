/*
 * Maps one evaluation choice attached to an AuditTypeCritereEvaluation in
 * audit_audit_critere_evaluation. The two-argument constructor copies label, position, color,
 * reportingLabel and the nonApplicable and conforme flags from a CritereEvaluation. It also keeps
 * links to both that source and the owning AuditTypeCritereEvaluation. After creation the copied
 * values belong to this row, and its setters change this row only.
 */
package com.seltaren.eezyclean.bean.audit;

import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.seltaren.eezyclean.bean.audit.audited.CritereEvaluation;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "audit_audit_critere_evaluation")
public class AuditCritereEvaluation extends AbstractDataEntity
{
    public static final String LABEL_COLUMN = "label";

    public static final String COLOR_COLUMN = "color";

    public static final String POSITION_COLUMN = "position";

    public static final String REPORTINGLABEL_COLUMN = "reporting_label";

    public static final String NON_APPLICABLE_COLUMN = "non_applicable";

    public static final String CONFORME_COLUMN = "conforme";

    public static final String CRITERE_EVALUATION_JOIN_COLUMN = "critere_evaluation_id";

    public static final String AUDIT_TYPE_CRITERE_EVALUATION_JOIN_COLUMN = "audit_type_critere_evaluation_id";

    /**
     * Both joins are required foreign keys, so the row cannot be inserted without a
     * CritereEvaluation and an owning AuditTypeCritereEvaluation.
     */
    @DatabaseField(columnName = CRITERE_EVALUATION_JOIN_COLUMN, canBeNull = false, foreign = true)
    private CritereEvaluation critereEvaluation;

    @DatabaseField(columnName = AUDIT_TYPE_CRITERE_EVALUATION_JOIN_COLUMN, canBeNull = false, foreign = true)
    private AuditTypeCritereEvaluation auditTypeCritereEvaluation;

    @DatabaseField(columnName = LABEL_COLUMN, canBeNull = false, dataType = DataType.STRING)
    private String label;

    @DatabaseField(columnName = POSITION_COLUMN, canBeNull = false, dataType = DataType.INTEGER)
    private int position;

    @DatabaseField(columnName = COLOR_COLUMN, canBeNull = false, dataType = DataType.STRING)
    private String color;

    /**
     * Like the other copied string columns, reportingLabel forbids null, so a source that returns
     * null here makes the insert fail.
     */
    @DatabaseField(columnName = REPORTINGLABEL_COLUMN, canBeNull = false, dataType = DataType.STRING)
    private String reportingLabel;

    @DatabaseField(columnName = NON_APPLICABLE_COLUMN, canBeNull = false, dataType = DataType.BOOLEAN)
    private boolean nonApplicable;

    /**
     * nonApplicable and conforme are independent copied flags; nothing here stops both from being
     * true at once.
     */
    @DatabaseField(columnName = CONFORME_COLUMN, canBeNull = false, dataType = DataType.BOOLEAN)
    private boolean conforme;

    /**
     * Empty constructor that ORMLite uses when it builds rows read from the table.
     */
    public AuditCritereEvaluation()
    {
    }

    /**
     * critereEvaluation must be non-null because its getters are read straight away, while
     * auditTypeCritereEvaluation is stored as given. Each copied value then belongs to this row: a
     * source with position 2 gives this row position 2, and the row keeps it even if the source's
     * position changes later.
     */
    public AuditCritereEvaluation(CritereEvaluation critereEvaluation, AuditTypeCritereEvaluation auditTypeCritereEvaluation)
    {
        this();
        this.critereEvaluation = critereEvaluation;
        this.auditTypeCritereEvaluation = auditTypeCritereEvaluation;
        this.label = critereEvaluation.getLabel();
        this.position = critereEvaluation.getPosition();
        this.color = critereEvaluation.getColor();
        this.reportingLabel = critereEvaluation.getReportingLabel();
        this.nonApplicable = critereEvaluation.isNonApplicable();
        this.conforme = critereEvaluation.isConforme();
    }

    public CritereEvaluation getCritereEvaluation()
    {
        return critereEvaluation;
    }

    public void setCritereEvaluation(CritereEvaluation critereEvaluation)
    {
        this.critereEvaluation = critereEvaluation;
    }

    public AuditTypeCritereEvaluation getAuditTypeCritereEvaluation()
    {
        return auditTypeCritereEvaluation;
    }

    public void setAuditTypeCritereEvaluation(AuditTypeCritereEvaluation auditTypeCritereEvaluation)
    {
        this.auditTypeCritereEvaluation = auditTypeCritereEvaluation;
    }

    public String getColor()
    {
        return color;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public String getLabel()
    {
        return label;
    }

    public String getReportingLabel()
    {
        return reportingLabel;
    }

    public boolean isNonApplicable()
    {
        return nonApplicable;
    }

    public boolean isConforme()
    {
        return conforme;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setReportingLabel(String reportingLabel)
    {
        this.reportingLabel = reportingLabel;
    }

    public void setNonApplicable(boolean nonApplicable)
    {
        this.nonApplicable = nonApplicable;
    }

    public void setConforme(boolean conforme)
    {
        this.conforme = conforme;
    }

}
