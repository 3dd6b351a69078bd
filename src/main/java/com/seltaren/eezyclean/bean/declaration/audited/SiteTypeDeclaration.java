/*
 * Links a site-level control setting, inherited from AbstractSiteTypeControl, to one
 * TypeDeclaration and adds an optional email address per link. The table keeps the type id in a
 * required column and the email in a nullable text column.
 */
package com.seltaren.eezyclean.bean.declaration.audited;

import com.seltaren.eezyclean.bean.AbstractSiteTypeControl;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Jonction entre Site et TypeDeclaration
 */
@DatabaseTable(tableName = "declaration_site_type_declaration")
public class SiteTypeDeclaration extends AbstractSiteTypeControl {
    public static final String TYPE_DECLARATION_JOIN_COLUMN = "type_declaration_id";
    public static final String EMAIL_COLUMN = "email";

    /**
     * A required foreign key, so a row cannot be saved without a TypeDeclaration set.
     */
    @DatabaseField(columnName = TYPE_DECLARATION_JOIN_COLUMN, foreign = true, canBeNull = false)
    private TypeDeclaration typeDeclaration;

    /**
     * Nullable, so a link may exist with no address; callers must handle a null return from
     * getEmail.
     */
    @DatabaseField(columnName = EMAIL_COLUMN, dataType = DataType.STRING, canBeNull = true)
    private String email;

    public TypeDeclaration getTypeDeclaration() {
        return typeDeclaration;
    }

    public void setTypeDeclaration(TypeDeclaration typeDeclaration) {
        this.typeDeclaration = typeDeclaration;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
