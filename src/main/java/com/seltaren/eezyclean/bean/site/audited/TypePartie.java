/*
 * Maps site_type_partie: a labelled, positioned part of one TypeLieu, with an optional icon and
 * the TypeElement rows that reference it through type_partie_id. It implements Parcelable, but
 * only the inherited id travels in the Parcel. writeToParcel writes the id, and the Parcel
 * constructor reads it back.
 */
package com.seltaren.eezyclean.bean.site.audited;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "site_type_partie")
public class TypePartie extends AbstractAuditedEntity implements Parcelable {

    public static final String LABEL_COLUMN = "label";
    public static final String TYPE_LIEU_ID_COLUMN = "type_lieu_id";
    public static final String ICON_COLUMN = "icone";
    public static final String POSITION_COLUMN = "position";

    @ForeignCollectionField(eager = false, orderAscending = true, orderColumnName = "id")
    private Collection<TypeElement> typeElements;
    @DatabaseField(columnName = LABEL_COLUMN, canBeNull = false)
    private String label;
    /**
     * This is the only nullable column in the class. The column is named icone while the field is
     * icon.
     */
    @DatabaseField(columnName = ICON_COLUMN, dataType = DataType.STRING, canBeNull = true)
    private String icon;
    @DatabaseField(columnName = TYPE_LIEU_ID_COLUMN, foreign = true, canBeNull = false)
    private TypeLieu typeLieu;
    @DatabaseField(columnName = POSITION_COLUMN, dataType = DataType.INTEGER, canBeNull = false)
    private int position;

    /**
     * ORMLite uses this no-argument constructor when it builds objects from rows. It starts the
     * element list empty.
     */
    public TypePartie() {
        typeElements = new ArrayList<>();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public TypeLieu getTypeLieu() {
        return typeLieu;
    }

    public void setTypeLieu(TypeLieu typeLieu) {
        this.typeLieu = typeLieu;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Collection<TypeElement> getTypeElements() {
        return typeElements;
    }

    public void setTypeElements(Collection<TypeElement> typeElements) {
        this.typeElements = typeElements;
    }

    public static final Parcelable.Creator<TypePartie> CREATOR = new Parcelable.Creator<TypePartie>() {
        public TypePartie createFromParcel(Parcel in) {
            return new TypePartie(in);
        }

        public TypePartie[] newArray(int size) {
            return new TypePartie[size];
        }
    };

    /**
     * Reads the single long written by writeToParcel. typeElements stays null because this
     * constructor does not create the list. label, icon and typeLieu are null, and position is 0.
     */
    public TypePartie(Parcel pc) {
        id = pc.readLong();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
    }
}
