/*
 * Extends the shared type-control settings with two flags stored as non-null boolean columns. The
 * flags tell whether a declaration of this type offers adding a photo and adding details.
 */
package com.seltaren.eezyclean.bean.declaration.audited;

import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Type de déclaration, avec options d'ajout de photo et de détails
 */
@DatabaseTable(tableName = "declaration_type_declaration")
public class TypeDeclaration extends AbstractTypeControl {
    public static final String ADD_PHOTO_COLUMN = "add_photo";
    public static final String ADD_DETAILS_COLUMN = "add_details";

    /**
     * As a primitive, this is false until set, and it is never null in the row.
     */
    @DatabaseField(columnName = ADD_PHOTO_COLUMN, dataType = DataType.BOOLEAN, canBeNull = false)
    private boolean addPhoto;

    /**
     * Also false by default; it is independent of addPhoto, so both, one or neither may be on.
     */
    @DatabaseField(columnName = ADD_DETAILS_COLUMN, dataType = DataType.BOOLEAN, canBeNull = false)
    private boolean addDetails;

    public boolean isAddPhoto() {
        return addPhoto;
    }

    public void setAddPhoto(boolean addPhoto) {
        this.addPhoto = addPhoto;
    }

    public boolean isAddDetails() {
        return addDetails;
    }

    public void setAddDetails(boolean addDetails) {
        this.addDetails = addDetails;
    }
}
