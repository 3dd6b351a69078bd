/*
 * Maps site_type_critere_evaluation: a labelled evaluation criterion type. Its uses by element
 * types are reached through TypeElementTypeCritereEvaluation rows that reference it in
 * type_critere_evaluation_id. The list starts empty on a new instance. On instances read by
 * ORMLite it is a lazy collection that queries the link table when iterated.
 */
package com.seltaren.eezyclean.bean.site.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "site_type_critere_evaluation")
public class TypeCritereEvaluation extends AbstractAuditedEntity {

    public static final String LABEL_COLUMN = "label";

    /**
     * The rows are ordered by the link rows' id, not by their position column.
     */
    @ForeignCollectionField(eager = false, orderAscending = true, orderColumnName = "id")
    private Collection<TypeElementTypeCritereEvaluation> typeElementTypeCritereEvaluations = new ArrayList<TypeElementTypeCritereEvaluation>();
    @DatabaseField(columnName = LABEL_COLUMN, dataType = DataType.STRING, canBeNull = false)
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Collection<TypeElementTypeCritereEvaluation> getTypeElementTypeCritereEvaluations() {
        return typeElementTypeCritereEvaluations;
    }

    public void setTypeElementTypeCritereEvaluations(
            Collection<TypeElementTypeCritereEvaluation> typeElementTypeCritereEvaluations) {
        this.typeElementTypeCritereEvaluations = typeElementTypeCritereEvaluations;
    }
}
