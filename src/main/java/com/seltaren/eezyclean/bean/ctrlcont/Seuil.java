/*
 * ORMLite entity for table ctrlcont_seuil holding one seuil entry that belongs to a
 * ControleContradictoire and records the TypeSeuil it was built from. The TypeSeuil constructor
 * copies that template's label, color, position, seuil and conforme into this row's own columns.
 * Later edits to the TypeSeuil therefore leave an existing Seuil unchanged unless the values are
 * copied again. The public column constants let queries name these columns without repeating the
 * strings.
 */
package com.seltaren.eezyclean.bean.ctrlcont;

import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.seltaren.eezyclean.bean.ctrlcont.audited.TypeSeuil;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ctrlcont_seuil")
public class Seuil extends AbstractDataEntity {

    public static final String CONTROLE_CONTRADICTOIRE_JOIN_COLUMN = "ctrl_cont_id";
    public static final String TYPE_SEUIL_JOIN_COLUMN = "type_seuil_id";
    public static final String LABEL_COLUMN = "label";
    public static final String POSITION_COLUMN = "position";
    public static final String COLOR_COLUMN = "color";
    public static final String SEUIL_COLUMN = "seuil";
    public static final String CONFORME_COLUMN = "conforme";

    /**
     * Both foreign links are mandatory: typeSeuil is filled by the copying constructor, but
     * controleContradictoire must be set separately before the row is created.
     */
    @DatabaseField(columnName = CONTROLE_CONTRADICTOIRE_JOIN_COLUMN, foreign = true, canBeNull = false)
    private ControleContradictoire controleContradictoire;

    @DatabaseField(columnName = TYPE_SEUIL_JOIN_COLUMN, foreign = true, canBeNull = false)
    private TypeSeuil typeSeuil;

    @DatabaseField(columnName = LABEL_COLUMN, dataType = DataType.STRING, canBeNull = false)
    private String label;

    @DatabaseField(columnName = COLOR_COLUMN, dataType = DataType.STRING, canBeNull = false)
    private String color;

    @DatabaseField(columnName = POSITION_COLUMN, dataType = DataType.INTEGER, canBeNull = false)
    private int position;

    /**
     * This is the only nullable value column; it is kept as a Double object so a missing seuil
     * stays null instead of becoming 0.0.
     */
    @DatabaseField(columnName = SEUIL_COLUMN, dataType = DataType.DOUBLE_OBJ, canBeNull = true)
    private Double seuil;

    /**
     * As a primitive this is false until the copying constructor or setConforme sets it.
     */
    @DatabaseField(columnName = CONFORME_COLUMN, dataType = DataType.BOOLEAN, canBeNull = false)
    private boolean conforme;

    /**
     * *########### Constructors #########################################
     */

    public Seuil() {
        super();
    }

    /**
     * typeSeuil must not be null, because the first getter call on it would throw a
     * NullPointerException; controleContradictoire is left null by this constructor.
     */
    public Seuil(TypeSeuil typeSeuil) {
        this();
        this.typeSeuil = typeSeuil;
        this.label = typeSeuil.getLabel();
        this.color = typeSeuil.getColor();
        this.position = typeSeuil.getPosition();
        // A null seuil in the template stays null here, since the column is nullable in both
        // tables.
        this.seuil = typeSeuil.getSeuil();
        this.conforme = typeSeuil.isConforme();
    }

    /**
     * *########### Getters and setters #########################################
     */

    public ControleContradictoire getControleContradictoire() {
        return controleContradictoire;
    }

    public void setControleContradictoire(ControleContradictoire controleContradictoire) {
        this.controleContradictoire = controleContradictoire;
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
