/*
 * Audited ORMLite entity for table ctrlcont_type_seuil that holds the template values of a seuil,
 * each tied to one TypeControleContradictoire. These are a label, a color, a position, an optional
 * numeric seuil and a conforme flag. Seuil's copying constructor reads every one of these getters,
 * and its columns match these in type and nullability. A value added here reaches Seuil rows only
 * if that constructor copies it too.
 */
package com.seltaren.eezyclean.bean.ctrlcont.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ctrlcont_type_seuil")
public class TypeSeuil extends AbstractAuditedEntity {

    public static final String ID_COLUMN = "id";
    public static final String TYPE_CONTROLE_CONTRADICTOIRE_JOIN_COLUMN = "type_ctrl_cont_id";
    public static final String LABEL_COLUMN = "label";
    public static final String POSITION_COLUMN = "position";
    public static final String COLOR_COLUMN = "color";
    public static final String SEUIL_COLUMN = "seuil";
    public static final String CONFORME_COLUMN = "conforme";

    /**
     * This owner link is mandatory, so inserting a TypeSeuil fails while it is null.
     */
    @DatabaseField(columnName = TYPE_CONTROLE_CONTRADICTOIRE_JOIN_COLUMN, foreign = true, canBeNull = false)
    private TypeControleContradictoire typeControleContradictoire;

    @DatabaseField(columnName = LABEL_COLUMN, dataType = DataType.STRING, canBeNull = false)
    private String label;

    @DatabaseField(columnName = COLOR_COLUMN, dataType = DataType.STRING, canBeNull = false)
    private String color;

    /**
     * As a primitive, position is 0 until set.
     */
    @DatabaseField(columnName = POSITION_COLUMN, dataType = DataType.INTEGER, canBeNull = false)
    private int position;

    /**
     * The value is optional and stays null when the template has none; Seuil copies it unchanged.
     */
    @DatabaseField(columnName = SEUIL_COLUMN, dataType = DataType.DOUBLE_OBJ, canBeNull = true)
    private Double seuil;

    @DatabaseField(columnName = CONFORME_COLUMN, dataType = DataType.BOOLEAN, canBeNull = false)
    private boolean conforme;

    /**
     * **** Getters and setters ********
     */

    public TypeControleContradictoire getTypeControleContradictoire() {
        return typeControleContradictoire;
    }

    public void setTypeControleContradictoire(TypeControleContradictoire typeControleContradictoire) {
        this.typeControleContradictoire = typeControleContradictoire;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Double getSeuil() {
        return seuil;
    }

    public void setSeuil(Double seuil) {
        this.seuil = seuil;
    }

    public boolean isConforme() {
        return conforme;
    }

    public void setConforme(boolean conforme) {
        this.conforme = conforme;
    }
}
