/*
 * Maps an audit_type_audit row on top of AbstractTypeControl. It adds a flag saying whether the
 * audit can be unexpected and a required link to its Periodicite. Its TypeChapitre list is kept
 * only in memory; TypeChapitre rows point back to a TypeAudit through their own type_audit_id
 * column.
 */
package com.seltaren.eezyclean.bean.audit.audited;

import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "audit_type_audit")
public class TypeAudit extends AbstractTypeControl {
    public static final String CAN_BE_UNEXPECTED_COLUMN = "canbeunexpected";
    public static final String PERIODICITE_COLUMN = "periodicite";

    @DatabaseField(columnName = CAN_BE_UNEXPECTED_COLUMN, dataType = DataType.BOOLEAN, canBeNull = false)
    private boolean canBeUnexpected;

    @DatabaseField(columnName = PERIODICITE_COLUMN, canBeNull = false, foreign = true)
    private Periodicite periodicite;

    /**
     * This field is not annotated, so ORMLite neither writes nor loads it. It holds only what
     * callers put into it.
     */
    private Collection<TypeChapitre> typeChapitres;

    /**
     * A new instance ends with canBeUnexpected false and an empty chapter list.
     */
    public TypeAudit() {
        this.canBeUnexpected = true;
        this.canBeUnexpected = false;
        this.typeChapitres = new ArrayList<TypeChapitre>();
    }

    public boolean isCanBeUnexpected() {
        return canBeUnexpected;
    }

    public void setCanBeUnexpected(boolean canBeUnexpected) {
        this.canBeUnexpected = canBeUnexpected;
    }

    public Periodicite getPeriodicite() {
        return periodicite;
    }

    public void setPeriodicite(Periodicite periodicite) {
        this.periodicite = periodicite;
    }

    public Collection<TypeChapitre> getTypeChapitres() {
        return typeChapitres;
    }

    public void setTypeChapitres(Collection<TypeChapitre> typeChapitres) {
        this.typeChapitres = typeChapitres;
    }

}
