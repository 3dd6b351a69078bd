/*
 * Models one evaluation run created from a TypeEvaluation template. The template constructor
 * snapshots its label, icon, wear type, wear-type label and three control flags, and starts in
 * state EN_COURS. Sections, wear entries and thresholds are lazy child collections ordered by
 * their position column. isOnGoing and isFinished classify the current state by membership in the
 * state groups that EvaluationState supplies. The result fields conforme, tauxUsure and
 * tauxConformite are plain setters with no computation here. As with Element, a Parcel carries
 * only idOnTablet.
 */
package com.seltaren.eezyclean.bean.evaluation;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltaren.eezyclean.bean.AbstractCustomControl;
import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.bean.common.TypeUsure;
import com.seltaren.eezyclean.bean.evaluation.audited.TypeEvaluation;
import com.seltaren.eezyclean.enumeration.evaluation.EvaluationState;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "evaluation_evaluation")
public class Evaluation extends AbstractCustomControl {

    public static final String STATE_COLUMN = "state";
    public static final String TYPE_EVALUATION_JOIN_COLUMN = "type_evaluation_id";
    public static final String LABEL_TYPE_EVALUATION_COLUMN = "label_type_evaluation";
    public static final String TYPE_USURE_JOIN_COLUMN = "type_usure_id";
    public static final String LABEL_TYPE_USURE_COLUMN = "label_type_usure";
    public static final String CONFORME_COLUMN = "conforme";
    public static final String TAUX_USURE_COLUMN = "taux_usure";
    public static final String TAUX_CONFORMITE_COLUMN = "taux_conformite";

    /**
     * A required foreign key, so the template must be set before saving.
     */
    @DatabaseField(canBeNull = false, columnName = TYPE_EVALUATION_JOIN_COLUMN, foreign = true)
    private TypeEvaluation typeEvaluation;

    /**
     * ENUM_STRING stores the constant's name, so renaming an EvaluationState constant stops
     * existing rows from mapping back to it.
     */
    @DatabaseField(canBeNull = false, columnName = STATE_COLUMN, dataType = DataType.ENUM_STRING)
    private EvaluationState state;
    /**
     * The three collections are lazy and each is sorted by its child table's position column,
     * ascending.
     */
    @ForeignCollectionField(eager = false, orderAscending = true, orderColumnName = "position")
    private Collection<Partie> parties;
    @ForeignCollectionField(eager = false, orderAscending = true, orderColumnName = "position")
    private Collection<Usure> usures;
    @ForeignCollectionField(eager = false, orderAscending = true, orderColumnName = "position")
    private Collection<Seuil> seuils;
    /**
     * The Java field labelControl maps to the label_type_evaluation column, so queries must use
     * the column name.
     */
    @DatabaseField(canBeNull = true, columnName = LABEL_TYPE_EVALUATION_COLUMN, dataType = DataType.STRING)
    private String labelControl;
    /**
     * Required, so every evaluation needs a wear type; the template constructor copies it from the
     * TypeEvaluation.
     */
    @DatabaseField(canBeNull = false, columnName = TYPE_USURE_JOIN_COLUMN, foreign = true)
    private TypeUsure typeUsure;
    @DatabaseField(canBeNull = true, columnName = LABEL_TYPE_USURE_COLUMN, dataType = DataType.STRING)
    private String labelTypeUsure;

    /**
     * A primitive, so it reads false until a result is set.
     */
    @DatabaseField(canBeNull = false, columnName = CONFORME_COLUMN, dataType = DataType.BOOLEAN)
    private boolean conforme;
    /**
     * The columnDefinition text is used as the column type when the table is created, in place of
     * ORMLite's own choice; null means no rate is set.
     */
    @DatabaseField(canBeNull = true, columnName = TAUX_USURE_COLUMN, dataType = DataType.DOUBLE_OBJ, columnDefinition = "DOUBLE(3,2)")
    private Double tauxUsure;
    /**
     * The same column definition and null meaning apply as for tauxUsure.
     */
    @DatabaseField(canBeNull = true, columnName = TAUX_CONFORMITE_COLUMN, dataType = DataType.DOUBLE_OBJ, columnDefinition = "DOUBLE(3,2)")
    private Double tauxConformite;

    /**
     * Gives new evaluations the EN_COURS state and empty lists; when ORMLite loads a row, the
     * stored state and its foreign collections replace these values.
     */
    public Evaluation() {
        state = EvaluationState.EN_COURS;
        parties = new ArrayList<>();
        usures = new ArrayList<>();
        seuils = new ArrayList<>();
    }

    /**
     * Copies the template values once, so later template edits do not change this evaluation; a
     * null template or a null getTypeUsure() throws. The fields icon, mandatoryAgent,
     * mandatoryInfoLieu and notApplicableElement are inherited.
     */
    public Evaluation(TypeEvaluation typeEvaluation) {
        this();
        this.typeEvaluation = typeEvaluation;
        labelControl = typeEvaluation.getLabel();
        icon = typeEvaluation.getIcon();
        typeUsure = typeEvaluation.getTypeUsure();
        labelTypeUsure = typeEvaluation.getTypeUsure().getLabel();
        mandatoryAgent = typeEvaluation.isMandatoryAgent();
        mandatoryInfoLieu = typeEvaluation.isMandatoryInfoLieu();
        notApplicableElement = typeEvaluation.isNotApplicableElement();
    }

    /**
     * Linear search of the on-going group; a state outside the group, including null, gives false.
     */
    @Override
    public boolean isOnGoing() {
        for (EvaluationState status : EvaluationState.getOnGoingStates()) {
            if (state == status) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan over the finished group; a state in neither group makes both isOnGoing and
     * isFinished false.
     */
    @Override
    public boolean isFinished() {
        for (EvaluationState status : EvaluationState.getFinishedStates()) {
            if (state == status) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exposes the template through the shared base type so code common to all control kinds can
     * reach it.
     */
    @Override
    public AbstractTypeControl getTypeControl() {
        return typeEvaluation;
    }

    public EvaluationState getState() {
        return state;
    }

    public void setState(EvaluationState state) {
        this.state = state;
    }

    public TypeEvaluation getTypeEvaluation() {
        return typeEvaluation;
    }

    public void setTypeEvaluation(TypeEvaluation typeEvaluation) {
        this.typeEvaluation = typeEvaluation;
    }

    public Collection<Usure> getUsures() {
        return usures;
    }

    public void setUsures(Collection<Usure> usures) {
        this.usures = usures;
    }

    public Collection<Partie> getParties() {
        return parties;
    }

    public void setParties(Collection<Partie> parties) {
        this.parties = parties;
    }

    public String getLabelControl() {
        return labelControl;
    }

    public void setLabelControl(String labelControl) {
        this.labelControl = labelControl;
    }

    public String getLabelTypeUsure() {
        return labelTypeUsure;
    }

    public void setLabelTypeUsure(String labelTypeUsure) {
        this.labelTypeUsure = labelTypeUsure;
    }

    public TypeUsure getTypeUsure() {
        return typeUsure;
    }

    public void setTypeUsure(TypeUsure typeUsure) {
        this.typeUsure = typeUsure;
    }

    public Collection<Seuil> getSeuils() {
        return seuils;
    }

    public void setSeuils(Collection<Seuil> seuils) {
        this.seuils = seuils;
    }

    public boolean isConforme() {
        return conforme;
    }

    public void setConforme(boolean conforme) {
        this.conforme = conforme;
    }

    public Double getTauxUsure() {
        return tauxUsure;
    }

    public void setTauxUsure(Double tauxUsure) {
        this.tauxUsure = tauxUsure;
    }

    public Double getTauxConformite() {
        return tauxConformite;
    }

    public void setTauxConformite(Double tauxConformite) {
        this.tauxConformite = tauxConformite;
    }
    // ################## UTILITAIRE PARCELABLE #######################################
    public Evaluation(Parcel in) {
        idOnTablet = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the id is written, matching the single read in the Parcel constructor.
        dest.writeLong(idOnTablet);
    }


    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<Evaluation> CREATOR = new Parcelable.Creator<Evaluation>() {
        @Override
        public Evaluation createFromParcel(Parcel in) {
            return new Evaluation(in);
        }

        @Override
        public Evaluation[] newArray(int size) {
            return new Evaluation[size];
        }
    };
}
