/*
 * Monthly declaration stored in conso_decl_mensuelle. On top of the base declaration it links a
 * required TypeDeclarationMensuelle and holds an optional start-of-month flag, declaration month
 * and stock. Building it from a type copies the type's label and icon through the parent
 * constructor and takes a snapshot of the type's begin-month flag. getTypeControl exposes that
 * same type to code that only knows the base class. Only idOnTablet travels through a Parcel, so
 * on the receiving side every other field keeps its default value.
 */
package com.seltaren.eezyclean.bean.consommation;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.bean.consommation.audited.TypeDeclarationMensuelle;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "conso_decl_mensuelle")
public class DeclarationMensuelle extends AbstractDeclaration {

    public static final String TYPE_DECLARATION_JOIN_COLUMN = "type_decl_mensuelle_id";

    public static final String BEGIN_MONTH_COLUMN = "beginning_month";

    public static final String DECLARATION_MONTH_COLUMN = "declaration_month";

    public static final String STOCK_COLUMN = "stock";

    @DatabaseField(columnName = TYPE_DECLARATION_JOIN_COLUMN, foreign = true, canBeNull = false)
    private TypeDeclarationMensuelle typeDeclarationMensuelle;

    /**
     * Because this is a Boolean object, null, false and true are three distinct stored states. It
     * starts as a copy of the type's value, and later changes to the type do not reach it.
     */
    @DatabaseField(columnName = BEGIN_MONTH_COLUMN, dataType = DataType.BOOLEAN_OBJ, canBeNull = true)
    private Boolean beginningMonth;

    @DatabaseField(columnName = DECLARATION_MONTH_COLUMN, dataType = DataType.DATE, canBeNull = true)
    private Date declarationMonth;

    /**
     * Nullable column mapped to Integer. A null read back stays null, so unboxing it to int would
     * throw.
     */
    @DatabaseField(columnName = STOCK_COLUMN, dataType = DataType.INTEGER_OBJ, canBeNull = true)
    private Integer stock;

    public DeclarationMensuelle() {
    }

    public DeclarationMensuelle(final TypeDeclarationMensuelle pTypeDeclarationMensuelle) {
        super(pTypeDeclarationMensuelle);
        typeDeclarationMensuelle = pTypeDeclarationMensuelle;
        beginningMonth = pTypeDeclarationMensuelle.getBeginMonth();
    }

    /**
     * Returns null on instances made by the no-argument or Parcel constructor until the setter is
     * called.
     */
    @Override
    public AbstractTypeControl getTypeControl() {
        return typeDeclarationMensuelle;
    }

    public TypeDeclarationMensuelle getTypeDeclarationMensuelle() {
        return typeDeclarationMensuelle;
    }

    public void setTypeDeclarationMensuelle(final TypeDeclarationMensuelle pTypeDeclarationMensuelle) {
        typeDeclarationMensuelle = pTypeDeclarationMensuelle;
    }

    public Boolean getBeginningMonth() {
        return beginningMonth;
    }

    public void setBeginningMonth(final Boolean beginningMonth) {
        this.beginningMonth = beginningMonth;
    }

    public Date getDeclarationMonth() {
        return declarationMonth;
    }

    public void setDeclarationMonth(final Date pDeclarationMonth) {
        declarationMonth = pDeclarationMonth;
    }

    public Integer getStock() {
        return stock;
    }

    public void setStock(final Integer stock) {
        this.stock = stock;
    }

    /******************************************************************************************* Parcelable
     *******************************************************************************************/

    public DeclarationMensuelle(final Parcel in) {
        // The single long read here must match the single writeLong in writeToParcel, in the same
        // order.
        super();
        this.idOnTablet = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes nothing but idOnTablet. Any field added to the Parcel must also be read, in the
        // same order, by the Parcel constructor.
        dest.writeLong(idOnTablet);
    }

    public static final Parcelable.Creator<DeclarationMensuelle> CREATOR = new Parcelable.Creator<DeclarationMensuelle>() {

        @Override
        public DeclarationMensuelle createFromParcel(final Parcel in) {
            return new DeclarationMensuelle(in);
        }

        @Override
        public DeclarationMensuelle[] newArray(final int size) {
            return new DeclarationMensuelle[size];
        }
    };
}
