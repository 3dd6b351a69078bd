/*
 * Maps an audit_type_critere_evaluation row. It is a labelled group whose CritereEvaluation rows
 * are found through their type_critere_evaluation foreign column.
 */
package com.seltaren.eezyclean.bean.audit.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "audit_type_critere_evaluation")
public class TypeCritereEvaluation extends AbstractAuditedEntity {
    public static final String LABEL_COLUMN = "label";
    public static final String CRITERE_EVALUATION_ID_COLUMN = "critere_evaluation_id";


    @DatabaseField(columnName = LABEL_COLUMN, dataType = DataType.STRING, canBeNull = false)
    private String label;

    /**
     * The initial ArrayList serves objects built in code. When ORMLite loads a row, it assigns a
     * lazy collection that queries the children on iteration, ordered by id ascending.
     */
    @ForeignCollectionField(eager = false, orderColumnName = "id", orderAscending = true)
    private Collection<CritereEvaluation> critereEvaluations = new ArrayList<CritereEvaluation>();

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Collection<CritereEvaluation> getCritereEvaluations() {
        return critereEvaluations;
    }

    public void setCritereEvaluations(Collection<CritereEvaluation> critereEvaluations) {
        this.critereEvaluations = critereEvaluations;
    }
}
