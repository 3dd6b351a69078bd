/*
 * Maps an audit_type_theme row: a labelled, positioned theme under a required TypeChapitre. Its
 * TypeCritere list lives only in memory, while each TypeCritere row stores this theme's id in its
 * type_theme_id column.
 */
package com.seltaren.eezyclean.bean.audit.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "audit_type_theme")
public class TypeTheme extends AbstractAuditedEntity {

    public static final String LABEL_COLUMN = "label";
    public static final String TYPE_CHAPITRE_ID_COLUMN = "type_chapitre_id";
    public static final String POSITION_FIELD = "position";

    @DatabaseField(columnName = LABEL_COLUMN, dataType = DataType.STRING, canBeNull = false)
    private String label;

    @DatabaseField(columnName = POSITION_FIELD, dataType = DataType.INTEGER, canBeNull = false)
    private int position;

    /**
     * Stored as the parent chapter id. A loaded theme gets a TypeChapitre with only that id set
     * until it is refreshed, and TypeChapitre itself holds its themes only in an unpersisted list.
     */
    @DatabaseField(columnName = TYPE_CHAPITRE_ID_COLUMN, canBeNull = false, foreign = true)
    private TypeChapitre typeChapitre;

    /**
     * This field is not annotated, so it is never saved or loaded. The constructor starts it empty
     * and callers fill it.
     */
    private Collection<TypeCritere> typeCriteres;

    public TypeTheme() {
        this.typeCriteres = new ArrayList<TypeCritere>();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public TypeChapitre getTypeChapitre() {
        return typeChapitre;
    }

    public void setTypeChapitre(TypeChapitre typeChapitre) {
        this.typeChapitre = typeChapitre;
    }

    public Collection<TypeCritere> getTypeCriteres() {
        return typeCriteres;
    }

    public void setTypeCriteres(Collection<TypeCritere> typeCriteres) {
        this.typeCriteres = typeCriteres;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
