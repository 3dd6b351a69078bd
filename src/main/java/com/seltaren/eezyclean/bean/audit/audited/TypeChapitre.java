/*
 * Maps an audit_type_chapitre row that belongs to one TypeAudit and references one
 * TypeCritereEvaluation, with a label, an optional icon and a position. It also implements
 * Parcelable so an instance can travel between Android components. Only id, label and icon cross
 * the parcel, written and read back in that order. The typeThemes list is not a database field and
 * holds only what callers add.
 */
package com.seltaren.eezyclean.bean.audit.audited;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "audit_type_chapitre")
public class TypeChapitre extends AbstractAuditedEntity implements Parcelable {

    public static final String TYPE_AUDIT_ID_COLUMN = "type_audit_id";
    public static final String TYPE_CRITERE_EVALUATION_ID_COLUMN = "type_critere_evaluation_id";
    public static final String LABEL_FIELD = "label";
    public static final String ICON_FIELD = "icon";
    public static final String POSITION_FIELD = "position";

    @DatabaseField(columnName = TYPE_AUDIT_ID_COLUMN, foreign = true, canBeNull = false)
    private TypeAudit typeAudit;

    @DatabaseField(columnName = TYPE_CRITERE_EVALUATION_ID_COLUMN, foreign = true, canBeNull = false)
    private TypeCritereEvaluation typeCritereEvaluation;

    /**
     * This is the only nullable column in this entity. It is protected, so subclasses may set it
     * directly.
     */
    @DatabaseField(columnName = ICON_FIELD, dataType = DataType.STRING, canBeNull = true)
    protected String icon;

    @DatabaseField(columnName = LABEL_FIELD, dataType = DataType.STRING, canBeNull = false)
    private String label;

    @DatabaseField(columnName = POSITION_FIELD, dataType = DataType.INTEGER, canBeNull = false)
    private int position;

    /**
     * This field is package-private and not annotated, so ORMLite ignores it. The no-argument
     * constructor starts it as an empty list.
     */
    Collection<TypeTheme> typeThemes;

    public TypeChapitre() {
        this.typeThemes = new ArrayList<TypeTheme>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, label, icon. The parcel
     * carries no field tags, so reordering either side reads the wrong values. Here typeThemes
     * stays null, and typeAudit, typeCritereEvaluation and position keep their defaults.
     */
    public TypeChapitre(Parcel parcel) {
        this.id = parcel.readLong();
        this.label = parcel.readString();
        this.icon = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(label);
        parcel.writeString(icon);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written, so no special content flags apply.
        return 0;
    }

    /**
     * The Android Parcelable contract requires this creator. The framework calls createFromParcel
     * to rebuild an instance and newArray to size typed arrays.
     */
    public static final Creator<TypeChapitre> CREATOR = new Creator<TypeChapitre>() {
        public TypeChapitre createFromParcel(Parcel in) {
            return new TypeChapitre(in);
        }

        public TypeChapitre[] newArray(int size) {
            return new TypeChapitre[size];
        }
    };

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Collection<TypeTheme> getTypeThemes() {
        return typeThemes;
    }

    public void setTypeThemes(Collection<TypeTheme> typeThemes) {
        this.typeThemes = typeThemes;
    }

    public TypeCritereEvaluation getTypeCritereEvaluation() {
        return typeCritereEvaluation;
    }

    public void setTypeCritereEvaluation(TypeCritereEvaluation typeCritereEvaluation) {
        this.typeCritereEvaluation = typeCritereEvaluation;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public TypeAudit getTypeAudit() {
        return typeAudit;
    }

    public void setTypeAudit(TypeAudit typeAudit) {
        this.typeAudit = typeAudit;
    }
}
