/*
 * Specialises the shared ctrl.Partie for evaluations by adding a required link to its Evaluation
 * and a lazily loaded, id-ordered collection of Element rows. The template constructor hands
 * TypePartie to the base class and starts an empty element list. A Parcel carries idOnTablet
 * followed by the TypePartie template.
 */
package com.seltaren.eezyclean.bean.evaluation;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltaren.eezyclean.bean.site.audited.TypePartie;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "evaluation_partie")
public class Partie extends com.seltaren.eezyclean.bean.ctrl.Partie {

    public static final String EVALUATION_JOIN_COLUMN = "evaluation_id";

    /**
     * A required foreign key, so the owning evaluation must be set before saving; neither
     * constructor sets it.
     */
    @DatabaseField(canBeNull = false, columnName = EVALUATION_JOIN_COLUMN, foreign = true)
    private Evaluation evaluation;

    /**
     * The collection is lazy and ordered by id_on_tablet ascending; ORMLite replaces the ArrayList
     * when loading.
     */
    @ForeignCollectionField(eager = false, orderAscending = true, orderColumnName = "id_on_tablet")
    private Collection<Element> elements;

    public Partie() {
        elements = new ArrayList<>();
    }

    /**
     * Template setup is done by the base constructor; only the empty element list is added here.
     */
    public Partie(TypePartie partie) {
        super(partie);
        elements = new ArrayList<>();
    }

    public Collection<Element> getElements() {
        return elements;
    }

    public void setElements(Collection<Element> elements) {
        this.elements = elements;
    }

    public Evaluation getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(Evaluation evaluation) {
        this.evaluation = evaluation;
    }

    // ################## UTILITAIRE PARCELABLE #######################################
    public Partie(Parcel in) {
        idOnTablet = in.readLong();
        // Passing TypePartie's class loader lets the framework find that class while unparcelling.
        this.typePartie = in.readParcelable(TypePartie.class.getClassLoader());
        // Unlike the other Parcel constructors in this package, this one sets an empty list, so
        // getElements never returns null after unparcelling.
        elements = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor.
        dest.writeLong(idOnTablet);
        dest.writeParcelable(this.typePartie, flags);
    }


    public static final Parcelable.Creator<Partie> CREATOR = new Parcelable.Creator<Partie>() {
        @Override
        public Partie createFromParcel(Parcel in) {
            return new Partie(in);
        }

        @Override
        public Partie[] newArray(int size) {
            return new Partie[size];
        }
    };
}
