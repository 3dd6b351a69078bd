/*
 * Maps to the conso_consommable table through ORMLite: one required label on the audited base, its
 * column named by LABEL_COLUMN.
 */
package com.seltaren.eezyclean.bean.consommation.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Consumable product declared daily or monthly.
 */
@DatabaseTable(tableName = "conso_consommable")
public class Consommable extends AbstractAuditedEntity {

    public static final String LABEL_COLUMN = "label";

    /**
     * Saving with a null label breaks the NOT NULL column ORMLite creates from canBeNull false.
     */
    @DatabaseField(canBeNull = false, columnName = LABEL_COLUMN, dataType = DataType.STRING)
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }
}
