/*
 * ORMLite-mapped row of table ctrlcont_partie that extends the ctrl Partie with a mandatory link
 * to its ControleContradictoire and a lazily loaded collection of Element children. Each public
 * constructor starts the element list as an empty ArrayList, so callers can add elements before
 * the row is persisted. It is also Parcelable, and writeToParcel and the Parcel constructor must
 * stay in step: both handle idOnTablet first, then typePartie.
 */
package com.seltaren.eezyclean.bean.ctrlcont;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltaren.eezyclean.bean.site.audited.TypePartie;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "ctrlcont_partie")
public class Partie extends com.seltaren.eezyclean.bean.ctrl.Partie {

    /**
     * ORMLite stores the parent's id in this column; canBeNull = false means the row cannot be
     * inserted until setControleContradictoire has been called.
     */
    public static final String CONTROLE_CONTRADICTOIRE_JOIN_COLUMN = "ctrl_cont_id";

    @DatabaseField(columnName = CONTROLE_CONTRADICTOIRE_JOIN_COLUMN, foreign = true, canBeNull = false)
    private ControleContradictoire controleContradictoire;

    /**
     * When ORMLite loads a Partie it sets this field to a lazy collection, replacing the empty
     * list; iterating it reads the Element rows in ascending id_on_tablet order.
     */
    @ForeignCollectionField(eager = false, orderAscending = true, orderColumnName = "id_on_tablet")
    private Collection<Element> elements;

    public Partie() {
        super();
        this.elements = new ArrayList<>();
    }

    /**
     * Builds the inherited part from the TypePartie; the element list still starts empty.
     */
    public Partie(TypePartie partie) {
        super(partie);
        this.elements = new ArrayList<>();
    }

    /*Getters and setters */

    public ControleContradictoire getControleContradictoire() {
        return controleContradictoire;
    }

    public void setControleContradictoire(ControleContradictoire controleContradictoire) {
        this.controleContradictoire = controleContradictoire;
    }

    public Collection<Element> getElements() {
        return elements;
    }

    public void setElements(Collection<Element> elements) {
        this.elements = elements;
    }

    /*######## PARCELABLE IMPLEMENTATION ###################################### */

    public static final Parcelable.Creator<Partie> CREATOR = new Parcelable.Creator<Partie>() {
        public Partie createFromParcel(Parcel in) {
            return new Partie(in);
        }

        public Partie[] newArray(int size) {
            return new Partie[size];
        }
    };

    /**
     * Restores only idOnTablet and typePartie, with an empty element list as the other
     * constructors give. This constructor does not call this(), so controleContradictoire stays null.
     */
    public Partie(Parcel in) {
        this.idOnTablet = in.readLong();
        this.typePartie = in.readParcelable(TypePartie.class.getClassLoader());
        this.elements = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reader: the long first, then the TypePartie parcelable,
        // which is read back with TypePartie's class loader.
        dest.writeLong(this.idOnTablet);
        dest.writeParcelable(this.typePartie, flags);
    }
}
