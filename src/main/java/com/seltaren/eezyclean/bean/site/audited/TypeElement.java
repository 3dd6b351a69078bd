/*
 * Maps site_type_element: a labelled element inside one TypePartie, with a position, a short
 * coefficient and its criteria links. TypePartie.getTypeElements lists these rows by
 * type_partie_id. This class's own list gathers the TypeElementTypeCritereEvaluation rows whose
 * type_element_id points here, so a TypePartie reaches its criteria through this class.
 */
package com.seltaren.eezyclean.bean.site.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "site_type_element")
public class TypeElement extends AbstractAuditedEntity {

    public static final String TYPE_PARTIE_ID_COLUMN = "type_partie_id";
    public static final String POSITION_COLUMN = "position";
    public static final String LABEL_COLUMN = "label";
    public static final String COEFFICIENT_COLUMN = "coefficient";

    /**
     * This field is required. After a query it holds only the parent's id unless the parent is
     * refreshed.
     */
    @DatabaseField(columnName = TYPE_PARTIE_ID_COLUMN, foreign = true, canBeNull = false)
    private TypePartie typePartie;
    @DatabaseField(columnName = POSITION_COLUMN, dataType = DataType.INTEGER, canBeNull = false)
    private int position;
    @DatabaseField(columnName = LABEL_COLUMN, dataType = DataType.STRING, canBeNull = false)
    private String label;
    /**
     * Stored as a SHORT column, so values stay within -32768 to 32767. Each criteria link also
     * carries its own coefficient.
     */
    @DatabaseField(columnName = COEFFICIENT_COLUMN, dataType = DataType.SHORT, canBeNull = false)
    private short coefficient;
    /**
     * Starts as an empty list, so a new element can be iterated without a null check. The rows are
     * ordered by link id, not by position.
     */
    @ForeignCollectionField(eager = false, orderAscending = true, orderColumnName = "id")
    private Collection<TypeElementTypeCritereEvaluation> typeElementTypeCritereEvaluations = new ArrayList<TypeElementTypeCritereEvaluation>();

    public TypePartie getTypePartie() {
        return typePartie;
    }

    public void setTypePartie(TypePartie typePartie) {
        this.typePartie = typePartie;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public short getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(short coefficient) {
        this.coefficient = coefficient;
    }

    public Collection<TypeElementTypeCritereEvaluation> getTypeElementTypeCritereEvaluations() {
        return typeElementTypeCritereEvaluations;
    }

    public void setTypeElementTypeCritereEvaluations(
            Collection<TypeElementTypeCritereEvaluation> typeElementTypeCritereEvaluations) {
        this.typeElementTypeCritereEvaluations = typeElementTypeCritereEvaluations;
    }
}
