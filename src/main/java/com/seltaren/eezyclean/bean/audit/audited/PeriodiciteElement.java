/*
 * Maps an audit_periodicite_element row, a labelled and positioned entry belonging to exactly one
 * Periodicite.
 */
package com.seltaren.eezyclean.bean.audit.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "audit_periodicite_element")
public class PeriodiciteElement extends AbstractAuditedEntity {

    public static final String LABEL_COLUMN = "label";
    public static final String PERIODICITE_ID_COLUMN = "periodicite_id";
    public static final String POSITION_FIELD = "position";

    @DatabaseField(columnName = LABEL_COLUMN, dataType = DataType.STRING, canBeNull = false)
    private String label;

    /**
     * Periodicite's collection sorts its elements by id, not by this value. Any ordering by
     * position must be applied outside that collection.
     */
    @DatabaseField(columnName = POSITION_FIELD, dataType = DataType.INTEGER, canBeNull = false)
    private int position;

    /**
     * The required parent link is stored as the Periodicite id, and the column is declared NOT
     * NULL. The field is protected, so subclasses can assign it directly.
     */
    @DatabaseField(columnName = PERIODICITE_ID_COLUMN, canBeNull = false, foreign = true)
    protected Periodicite periodicite;

    public PeriodiciteElement() {

    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Periodicite getPeriodicite() {
        return periodicite;
    }

    public void setPeriodicite(Periodicite periodicite) {
        this.periodicite = periodicite;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
