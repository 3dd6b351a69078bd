/*
 * ORMLite entity for the common_type_usure table holding just a required label on top of the
 * audited base; LABEL_COLUMN names the column for the annotation and for queries.
 */
package com.seltaren.eezyclean.bean.common;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Type of wear: the scale the Usure rows belong to.
 */
@DatabaseTable(tableName = "common_type_usure")
public class TypeUsure extends AbstractAuditedEntity {

    public static final String LABEL_COLUMN = "label";

    /**
     * Created NOT NULL, so a null label makes the save fail.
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
