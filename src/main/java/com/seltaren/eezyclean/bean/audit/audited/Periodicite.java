/*
 * Maps an audit_periodicite row: a required label plus the PeriodiciteElement rows that point back
 * to it through their periodicite_id foreign column.
 */
package com.seltaren.eezyclean.bean.audit.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable(tableName = "audit_periodicite")
public class Periodicite extends AbstractAuditedEntity {

    public static final String LABEL_COLUMN = "label";

    @DatabaseField(columnName = LABEL_COLUMN, dataType = DataType.STRING, canBeNull = false)
    private String label;

    /**
     * A lazy foreign collection: ORMLite queries the child rows only when it is iterated, ordered
     * by id ascending rather than by the elements' position column. It stays null on objects built
     * in code, since it has no initial value.
     */
    @ForeignCollectionField(eager = false, orderColumnName = "id", orderAscending = true)
    private Collection<PeriodiciteElement> periodiciteElements;

    public Periodicite() {

    }

    public Collection<PeriodiciteElement> getPeriodiciteElements() {
        return periodiciteElements;
    }

    public void setPeriodiciteElements(Collection<PeriodiciteElement> periodiciteElements) {
        this.periodiciteElements = periodiciteElements;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
