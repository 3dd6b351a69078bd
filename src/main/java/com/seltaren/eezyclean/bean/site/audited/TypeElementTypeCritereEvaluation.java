/*
 * Maps site_type_element_type_critere_evaluation, a join row that pairs one TypeElement with one
 * TypeCritereEvaluation and gives the pair a position and a short coefficient. Each side's
 * collection is filled from the matching foreign key column. One row therefore appears in both
 * TypeElement.getTypeElementTypeCritereEvaluations and
 * TypeCritereEvaluation.getTypeElementTypeCritereEvaluations.
 */
package com.seltaren.eezyclean.bean.site.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "site_type_element_type_critere_evaluation")
public class TypeElementTypeCritereEvaluation extends AbstractAuditedEntity {

    public static final String TYPE_ELEMENT_ID_COLUMN = "type_element_id";
    public static final String TYPE_CRITERE_EVALUATION_ID_COLUMN = "type_critere_evaluation_id";
    public static final String POSITION_COLUMN = "position";
    public static final String COEFFICIENT_COLUMN = "coefficient";
    public static final String LABEL_COLUMN = "label";

    /**
     * Both foreign columns are NOT NULL, so a row needs its element and criterion set before it is
     * created.
     */
    @DatabaseField(columnName = TYPE_ELEMENT_ID_COLUMN, foreign = true, canBeNull = false)
    private TypeElement typeElement;
    @DatabaseField(columnName = TYPE_CRITERE_EVALUATION_ID_COLUMN, foreign = true, canBeNull = false)
    private TypeCritereEvaluation typeCritereEvaluation;
    @DatabaseField(columnName = POSITION_COLUMN, dataType = DataType.INTEGER, canBeNull = false)
    private int position;
    /**
     * Short-typed like TypeElement's coefficient. A value outside -32768 to 32767 can only reach
     * setCoefficient through an explicit cast, which wraps it.
     */
    @DatabaseField(columnName = COEFFICIENT_COLUMN, dataType = DataType.SHORT, canBeNull = false)
    private short coefficient;

    public TypeElement getTypeElement() {
        return typeElement;
    }

    public void setTypeElement(TypeElement typeElement) {
        this.typeElement = typeElement;
    }

    public TypeCritereEvaluation getTypeCritereEvaluation() {
        return typeCritereEvaluation;
    }

    public void setTypeCritereEvaluation(
            TypeCritereEvaluation typeCritereEvaluation) {
        this.typeCritereEvaluation = typeCritereEvaluation;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public short getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(short coefficient) {
        this.coefficient = coefficient;
    }
}
