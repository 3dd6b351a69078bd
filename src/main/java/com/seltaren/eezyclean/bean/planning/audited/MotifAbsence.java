/*
 * ORMLite entity of the planning_motif_absence table: a single label on the audited base, its
 * column named by LABEL_COLUMN for both the annotation and queries.
 */
package com.seltaren.eezyclean.bean.planning.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Reason for the absence of an agent on a planning slot.
 */
@DatabaseTable(tableName = "planning_motif_absence")
public class MotifAbsence extends AbstractAuditedEntity {

    public static final String LABEL_COLUMN = "label";

    /**
     * Required: the column is NOT NULL, so a null label fails on save.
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
