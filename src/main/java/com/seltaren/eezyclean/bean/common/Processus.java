/*
 * ORMLite entity mapped to the common_processus table, adding a label, an optional colour and icon
 * and a position to the audited base; the column-name constants feed both the annotations and any
 * query that names these columns, so changing one renames the column.
 */
package com.seltaren.eezyclean.bean.common;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Business process grouping the types of control. Colour ("#RRGGBB") and icon may be null.
 */
@DatabaseTable(tableName = "common_processus")
public class Processus extends AbstractAuditedEntity {

    public static final String LABEL_COLUMN = "label";

    public static final String COLOR_COLUMN = "color";

    public static final String ICON_COLUMN = "icon";

    public static final String POSITION_COLUMN = "position";

    /**
     * canBeNull false makes ORMLite create the column NOT NULL, so saving a Processus with a null
     * label fails in the database.
     */
    @DatabaseField(canBeNull = false, columnName = LABEL_COLUMN, dataType = DataType.STRING)
    private String label;

    @DatabaseField(canBeNull = true, columnName = COLOR_COLUMN, dataType = DataType.STRING)
    private String color;

    @DatabaseField(canBeNull = true, columnName = ICON_COLUMN, dataType = DataType.STRING)
    private String icon;

    /**
     * A primitive int: a Processus whose position was never set is stored with 0, not null.
     */
    @DatabaseField(canBeNull = false, columnName = POSITION_COLUMN, dataType = DataType.INTEGER)
    private int position;

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public String getColor() {
        return color;
    }

    public void setColor(final String color) {
        this.color = color;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(final int position) {
        this.position = position;
    }
}
