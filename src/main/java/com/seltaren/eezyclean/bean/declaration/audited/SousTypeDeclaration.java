/*
 * Holds a sub-type under one TypeDeclaration, with a required label and a required foreign key to
 * its parent type. SiteSousTypeDeclaration rows point here to attach a sub-type to a site.
 */
package com.seltaren.eezyclean.bean.declaration.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Sous-type rattaché à un TypeDeclaration
 */
@DatabaseTable(tableName = "declaration_sous_type_declaration")
public class SousTypeDeclaration extends AbstractAuditedEntity {
    public static final String TYPE_DECLARATION_JOIN_COLUMN = "type_declaration_id";
    /**
     * This holds the Java field name, unlike the other constants, which hold database column
     * names; use it only where a field name is expected.
     */
    public static final String TYPE_DECLARATION_FIELD = "typeDeclaration";
    public static final String LABEL_COLUMN = "label";

    /**
     * Only the parent id is stored, and saving fails if no parent is set, since the column is not
     * null.
     */
    @DatabaseField(canBeNull = false, columnName = TYPE_DECLARATION_JOIN_COLUMN, foreign = true)
    private TypeDeclaration typeDeclaration;

    /**
     * The label is required, so saving with a null label fails.
     */
    @DatabaseField(canBeNull = false, columnName = LABEL_COLUMN, dataType = DataType.STRING)
    private String label;

    public TypeDeclaration getTypeDeclaration() {
        return typeDeclaration;
    }

    public void setTypeDeclaration(TypeDeclaration typeDeclaration) {
        this.typeDeclaration = typeDeclaration;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
