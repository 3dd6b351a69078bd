/*
 * Maps an audit_type_critere row: one criterion with a long-text label, an optional format and a
 * position, attached to a required TypeTheme.
 */
package com.seltaren.eezyclean.bean.audit.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.seltaren.eezyclean.enumeration.audit.FormatCritere;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "audit_type_critere")
public class TypeCritere extends AbstractAuditedEntity {
    public static final String LABEL_COLUMN = "label";
    public static final String FORMAT_COLUMN = "format";
    public static final String TYPE_THEME_ID_COLUMN = "type_theme_id";
    public static final String POSITION_FIELD = "position";

    /**
     * ENUM_STRING stores the constant's name, so renaming a FormatCritere constant leaves existing
     * rows with names that no longer match. A null format is stored as SQL NULL.
     */
    @DatabaseField(columnName = FORMAT_COLUMN, dataType = DataType.ENUM_STRING, canBeNull = true)
    private FormatCritere format;

    /**
     * LONG_STRING maps to a text column without the default 255-character width that ORMLite gives
     * a plain STRING column.
     */
    @DatabaseField(columnName = LABEL_COLUMN, dataType = DataType.LONG_STRING, canBeNull = false)
    private String label;

    @DatabaseField(columnName = POSITION_FIELD, dataType = DataType.INTEGER, canBeNull = false)
    private int position;

    /**
     * Stored as the TypeTheme id. TypeTheme keeps its criteria only in an unpersisted list, so
     * this column is the only persisted link between the two.
     */
    @DatabaseField(columnName = TYPE_THEME_ID_COLUMN, canBeNull = false, foreign = true)
    private TypeTheme typeTheme;

    public TypeCritere() {
    }

    public FormatCritere getFormat() {
        return format;
    }

    public void setFormat(FormatCritere format) {
        this.format = format;
    }

    public TypeTheme getTypeTheme() {
        return typeTheme;
    }

    public void setTypeTheme(TypeTheme typeTheme) {
        this.typeTheme = typeTheme;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
