/*
 * Represents one line of an evaluation section, built from a TypeElement template. Label and
 * position are copied from the template at construction, so later template edits do not reach an
 * existing element. The element belongs to one Partie and holds its ElementResponse rows as a
 * lazily loaded ORMLite collection. Parcel transport carries only idOnTablet, so a receiver must
 * reload the rest from the database.
 */
package com.seltaren.eezyclean.bean.evaluation;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.seltaren.eezyclean.bean.site.audited.TypeElement;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "evaluation_element")
public class Element extends AbstractDataEntity implements Parcelable {

    public static final String POSITION_COLUMN = "position";
    public static final String LABEL_COLUMN = "label";
    public static final String TYPE_ELEMENT_JOIN_COLUMN = "type_element_id";
    public static final String PARTIE_JOIN_COLUMN = "partie_id";
    public static final String COEFFICIENT_COLUMN = "coefficient";

    /**
     * Both foreign keys are required; the TypeElement constructor sets the template, but partie
     * must be set separately before saving.
     */
    @DatabaseField(canBeNull = false, columnName = TYPE_ELEMENT_JOIN_COLUMN, foreign = true)
    private TypeElement typeElement;
    @DatabaseField(canBeNull = false, columnName = PARTIE_JOIN_COLUMN, foreign = true)
    private Partie partie;
    @DatabaseField(canBeNull = false, columnName = POSITION_COLUMN, dataType = DataType.INTEGER)
    private int position;

    @DatabaseField(canBeNull = false, columnName = LABEL_COLUMN, dataType = DataType.STRING)
    private String label;

    /**
     * Loaded lazily and ordered by id_on_tablet ascending; when read from the database, ORMLite
     * replaces the initial ArrayList with its own collection.
     */
    @ForeignCollectionField(eager = false, orderAscending = true, orderColumnName = "id_on_tablet")
    private Collection<ElementResponse> responses;

    /**
     * This constructor starts with an empty list, so a new element can gather responses before it
     * is saved; ORMLite also relies on it when loading rows.
     */
    public Element() {
        responses = new ArrayList<>();
    }

    /**
     * Chains to the no-arg constructor for the empty list, then copies the template's label and
     * position; a null typeElement throws here.
     */
    public Element(TypeElement typeElement) {
        this();
        this.typeElement = typeElement;
        this.label = typeElement.getLabel();
        this.position = typeElement.getPosition();
    }

    public TypeElement getTypeElement() {
        return typeElement;
    }

    public void setTypeElement(TypeElement typeElement) {
        this.typeElement = typeElement;
    }

    public Partie getPartie() {
        return partie;
    }

    public void setPartie(Partie partie) {
        this.partie = partie;
    }

    public Collection<ElementResponse> getResponses() {
        return responses;
    }

    public void setResponses(Collection<ElementResponse> responses) {
        this.responses = responses;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    // ################## UTILITAIRE PARCELABLE #######################################
    public Element(Parcel in) {
        idOnTablet = in.readLong();
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the id is written, matching the single readLong in the Parcel constructor; the read
        // and write order must stay identical.
        dest.writeLong(idOnTablet);
    }


    /**
     * Android needs this static CREATOR to rebuild Element instances and arrays from a Parcel.
     */
    public static final Creator<Element> CREATOR = new Creator<Element>() {
        @Override
        public Element createFromParcel(Parcel in) {
            return new Element(in);
        }

        @Override
        public Element[] newArray(int size) {
            return new Element[size];
        }
    };
}
