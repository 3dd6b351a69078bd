/*
 * Daily declaration stored in conso_decl_quotidienne. It extends the base declaration with a
 * required TypeDeclarationQuotidienne link, an optional declaration date and an optional integer
 * consomme. Its type constructor copies the label and icon through the parent and keeps the type,
 * and getTypeControl hands that type back to code that only knows the base class. Parcelling
 * writes and reads nothing but idOnTablet.
 */
package com.seltaren.eezyclean.bean.consommation;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.bean.consommation.audited.TypeDeclarationQuotidienne;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "conso_decl_quotidienne")
public class DeclarationQuotidienne extends AbstractDeclaration {

    public static final String TYPE_DECLARATION_JOIN_COLUMN = "type_decl_quot_id";

    public static final String DECLARATION_DATE_COLUMN = "declaration_date";

    public static final String CONSOMME_COLUMN = "consomme";

    /**
     * Marked non-null, so the row cannot be inserted until a type is set, even though the
     * no-argument constructor leaves this field null.
     */
    @DatabaseField(columnName = TYPE_DECLARATION_JOIN_COLUMN, foreign = true, canBeNull = false)
    private TypeDeclarationQuotidienne typeDeclarationQuotidienne;

    @DatabaseField(columnName = DECLARATION_DATE_COLUMN, dataType = DataType.DATE, canBeNull = true)
    private Date declarationDate;

    /**
     * Integer rather than int, so an unset value is stored as NULL instead of 0.
     */
    @DatabaseField(columnName = CONSOMME_COLUMN, dataType = DataType.INTEGER_OBJ, canBeNull = true)
    private Integer consomme;

    public DeclarationQuotidienne() {
    }

    public DeclarationQuotidienne(final TypeDeclarationQuotidienne pTypeDeclarationQuotidienne) {
        super(pTypeDeclarationQuotidienne);
        typeDeclarationQuotidienne = pTypeDeclarationQuotidienne;
    }

    @Override
    public AbstractTypeControl getTypeControl() {
        return typeDeclarationQuotidienne;
    }

    public TypeDeclarationQuotidienne getTypeDeclarationQuotidienne() {
        return typeDeclarationQuotidienne;
    }

    public void setTypeDeclarationQuotidienne(final TypeDeclarationQuotidienne pTypeDeclarationQuotidienne) {
        typeDeclarationQuotidienne = pTypeDeclarationQuotidienne;
    }

    public Date getDeclarationDate() {
        return declarationDate;
    }

    public void setDeclarationDate(final Date declarationDate) {
        this.declarationDate = declarationDate;
    }

    public Integer getConsomme() {
        return consomme;
    }

    public void setConsomme(final Integer pConsomme) {
        consomme = pConsomme;
    }

    /******************************************************************************************* Parcelable
     *******************************************************************************************/

    public DeclarationQuotidienne(final Parcel in) {
        // Only idOnTablet is restored. The state goes back to its EN_COURS default, and every link
        // and label is null.
        super();
        this.idOnTablet = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(idOnTablet);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, so it must stay
     * public, static and named exactly so.
     */
    public static final Parcelable.Creator<DeclarationQuotidienne> CREATOR = new Parcelable.Creator<DeclarationQuotidienne>() {

        @Override
        public DeclarationQuotidienne createFromParcel(final Parcel in) {
            return new DeclarationQuotidienne(in);
        }

        @Override
        public DeclarationQuotidienne[] newArray(final int size) {
            return new DeclarationQuotidienne[size];
        }
    };

}
