/*
 * Stores one answer to an Element: a required link to that element, an optional conformity Boolean
 * and an optional Usure. The answer format is handed to BaseElementResponseEntity as the name of a
 * FormatElementResponse constant.
 */
package com.seltaren.eezyclean.bean.evaluation;

import com.seltaren.eezyclean.bean.ctrl.BaseElementResponseEntity;
import com.seltaren.eezyclean.enumeration.evaluation.FormatElementResponse;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "evaluation_element_response")
public class ElementResponse extends BaseElementResponseEntity {

    public static final String CONFORMITE_COLUMN = "conformite";
    public static final String ELEMENT_JOIN_COLUMN = "element_id";
    public static final String USURE_JOIN_COLUMN = "usure_id";

    @DatabaseField(canBeNull = false, columnName = ELEMENT_JOIN_COLUMN, foreign = true)
    private Element element;
    /**
     * BOOLEAN_OBJ on a nullable column keeps three states: true, false and null when no value was
     * set.
     */
    @DatabaseField(canBeNull = true, columnName = CONFORMITE_COLUMN, dataType = DataType.BOOLEAN_OBJ)
    private Boolean conformite;

    /**
     * An optional foreign key, so a response may carry no Usure.
     */
    @DatabaseField(canBeNull = true, columnName = USURE_JOIN_COLUMN, foreign = true)
    private Usure usure;

    /**
     * The empty constructor lets ORMLite build instances when reading rows.
     */
    public ElementResponse() {
    }

    /**
     * The base receives response.name(), the constant's name string, so renaming a constant
     * changes the value passed on; the element argument is stored as is.
     */
    public ElementResponse(Element element, FormatElementResponse response) {
        super(response.name());
        this.element = element;
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public Boolean getConformite() {
        return conformite;
    }

    public void setConformite( Boolean conformite) {
        this.conformite = conformite;
    }

    public Usure getUsure() {
        return usure;
    }

    public void setUsure(Usure usure) {
        this.usure = usure;
    }

}
