/*
 * Holds one threshold of an Evaluation, copied from a TypeSeuil template: label, color, position,
 * numeric limit and conformity flag. After construction the copy is independent of the template.
 * Evaluation.seuils orders these rows by the position column. The owning evaluation is required,
 * and the template constructor leaves it unset, so callers must set it before saving.
 */
package com.seltaren.eezyclean.bean.evaluation;

import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.seltaren.eezyclean.bean.evaluation.audited.TypeSeuil;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "evaluation_seuil")
public class Seuil extends AbstractDataEntity {

    public static final String POSITION_COLUMN = "position";
    public static final String LABEL_COLUMN = "label";
    public static final String COLOR_COLUMN = "color";
    public static final String TYPE_SEUIL_JOIN_COLUMN = "type_seuil_id";
    public static final String EVALUATION_JOIN_COLUMN = "evaluation_id";
    public static final String SEUIL_COLUMN = "seuil";
    public static final String CONFORME_COLUMN = "conforme";

    /**
     * A required foreign key that keeps the link to the template the values were copied from.
     */
    @DatabaseField(canBeNull = false, columnName = TYPE_SEUIL_JOIN_COLUMN, foreign = true)
    private TypeSeuil typeSeuil;

    /**
     * A required foreign key, but setEvaluation must be called before saving, since the template
     * constructor leaves it null.
     */
    @DatabaseField(canBeNull = false, columnName = EVALUATION_JOIN_COLUMN, foreign = true)
    private Evaluation evaluation;

    /**
     * Label and color are required text, so a template with a null label or color yields a row
     * that fails to save.
     */
    @DatabaseField(canBeNull = false, columnName = LABEL_COLUMN, dataType = DataType.STRING)
    private String label;
    @DatabaseField(canBeNull = false, columnName = COLOR_COLUMN, dataType = DataType.STRING)
    private String color;
    /**
     * Evaluation.seuils sorts on this column, so the copied template position sets the display
     * order.
     */
    @DatabaseField(canBeNull = false, columnName = POSITION_COLUMN, dataType = DataType.INTEGER)
    private int position;
    /**
     * The only nullable value here; a null from the template is kept as null.
     */
    @DatabaseField(canBeNull = true, columnName = SEUIL_COLUMN, dataType = DataType.DOUBLE_OBJ)
    private Double seuil;

    /**
     * A primitive flag copied from the template; it is false when built with the no-arg
     * constructor.
     */
    @DatabaseField(canBeNull = false, columnName = CONFORME_COLUMN, dataType = DataType.BOOLEAN)
    private boolean conforme;

    /**
     * ORMLite uses this empty constructor when reading rows.
     */
    public Seuil() {
    }

    /**
     * Copies all five values from the template; a null typeSeuil throws, and changing the template
     * afterwards does not alter this threshold.
     */
    public Seuil(TypeSeuil typeSeuil) {
        this();
        this.typeSeuil = typeSeuil;
        this.label = typeSeuil.getLabel();
        this.color = typeSeuil.getColor();
        this.position = typeSeuil.getPosition();
        this.seuil = typeSeuil.getSeuil();
        this.conforme = typeSeuil.isConforme();
    }

    public Evaluation getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(Evaluation evaluation) {
        this.evaluation = evaluation;
    }

    public TypeSeuil getTypeSeuil() {
        return typeSeuil;
    }

    public void setTypeSeuil(TypeSeuil typeSeuil) {
        this.typeSeuil = typeSeuil;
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
