/*
 * ORMLite entity for table declaration_response that extends BaseElementResponseEntity with a
 * mandatory link to its Declaration, stored in declaration_id; Declaration's foreign collection
 * loads these rows through that column.
 */
package com.seltaren.eezyclean.bean.declaration;

import com.seltaren.eezyclean.bean.ctrl.BaseElementResponseEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "declaration_response")
public class DeclarationResponse extends BaseElementResponseEntity {

    public static final String DACLARATION_JOIN_COLUMN = "declaration_id";

    @DatabaseField(columnName = DACLARATION_JOIN_COLUMN, foreign = true, canBeNull = false)
    private Declaration declaration;

    public DeclarationResponse() {
        super();
    }

    /**
     * Setting the owner here fills the non-null declaration_id column before the row is created.
     */
    public DeclarationResponse(Declaration declaration) {
        this();
        this.declaration = declaration;
    }

    /**
     * ################### Getters and setters ##############################
     */

    public Declaration getDeclaration() {
        return declaration;
    }

    public void setDeclaration(Declaration declaration) {
        this.declaration = declaration;
    }
}
