/*
 * Maps one row of common_usure through ORMLite: a rate (taux), a label, a color string, a conforme
 * flag and a display position, all declared non-null, plus a required link to a TypeUsure. The
 * public column-name constants repeat the annotation values, so queries elsewhere can name these
 * columns without retyping the literals. Apart from these mappings the class holds only plain
 * accessors and no logic.
 */
package com.seltaren.eezyclean.bean.common;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "common_usure")
public class Usure extends AbstractAuditedEntity {

    public static final String TAUX_COLUMN = "taux";

    public static final String COLOR_COLUMN = "color";

    public static final String LABEL_COLUMN = "label";

    public static final String CONFORME_COLUMN = "conforme";

    public static final String POSITION_COLUMN = "position";

    public static final String TYPE_USURE_JOIN_COLUMN = "type_usure_id";

    /**
     * Stored as a SHORT column, so the value is bounded to -32768..32767. The setter takes a short
     * and does no further range check.
     */
    @DatabaseField(canBeNull = false, columnName = TAUX_COLUMN, dataType = DataType.SHORT)
    private short taux;

    @DatabaseField(canBeNull = false, columnName = LABEL_COLUMN, dataType = DataType.STRING)
    private String label;

    @DatabaseField(canBeNull = false, columnName = COLOR_COLUMN, dataType = DataType.STRING)
    private String color;

    @DatabaseField(canBeNull = false, columnName = CONFORME_COLUMN, dataType = DataType.BOOLEAN)
    private boolean conforme;

    @DatabaseField(canBeNull = false, columnName = POSITION_COLUMN, dataType = DataType.INTEGER)
    private int position;

    /**
     * This foreign field has no foreignAutoRefresh, so when a Usure is queried ORMLite fills in
     * only the id of its TypeUsure. The TypeUsure's other fields stay unset until that object is
     * refreshed.
     */
    @DatabaseField(foreign = true, canBeNull = false, columnName = TYPE_USURE_JOIN_COLUMN)
    private TypeUsure typeUsure;

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public TypeUsure getTypeUsure() {
        return typeUsure;
    }

    public void setTypeUsure(final TypeUsure typeUsure) {
        this.typeUsure = typeUsure;
    }

    public String getColor() {
        return color;
    }

    public void setColor(final String color) {
        this.color = color;
    }

    public boolean isConforme() {
        return conforme;
    }

    public void setConforme(final boolean conforme) {
        this.conforme = conforme;
    }

    public short getTaux() {
        return taux;
    }

    public void setTaux(final short taux) {
        this.taux = taux;
    }
}
