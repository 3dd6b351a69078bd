/*
 * Persists one contradictory control run built from a TypeControleContradictoire. The type's
 * label, icon and mandatory flags are copied at creation, so the views keep those values even if
 * the type changes. Criteria, parts and thresholds are lazy ORM foreign collections, while the
 * chosen threshold and the signature file are auto-refreshed one level deep. The state value
 * drives isOnGoing and isFinished through the state groups of CtrlContState. A Parcel carries only
 * idOnTablet, so the receiving side has to reload everything else from the database by that id.
 */
package com.seltaren.eezyclean.bean.ctrlcont;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyclean.bean.AbstractCustomControl;
import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.bean.ctrlcont.audited.TypeControleContradictoire;
import com.seltaren.eezyclean.enumeration.ctrlcont.CtrlContState;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Overrides the AbstractCustomControl methods getTypeControl, isOnGoing and isFinished. The icon
 * and mandatory flags it sets are inherited fields.
 */
@DatabaseTable(tableName = "ctrlcont_controle_contradictoire")
public class ControleContradictoire extends AbstractCustomControl {

  /**
   * The column names are public, so queries on this table can use the same strings as the field
   * mapping.
   */
  public final static String TYPE_CONTROLE_CONTRADICTOIRE_JOIN_COLUMN   = "type_ctrl_cont_id";
  public final static String LABEL_TYPE_CONTROLE_CONTRADICTOIRE_COLUMN  = "label_type_ctrlcont";
  /**
   * state is stored by enum constant name (ENUM_STRING), so renaming a CtrlContState constant
   * leaves rows already saved with a name that no longer matches.
   */
  public final static String STATE_COLUMN                               = "state";
  public final static String CONFORME_COLUMN                            = "conforme";
  public final static String RESULTAT_CONTROLE_COLUMN                   = "resultat_controle";
  /**
   * note uses the explicit column definition DOUBLE(3,2) in place of the SQL type the ORM would
   * generate for a Double.
   */
  public final static String NOTE_COLUMN                                = "note";
  public final static String COMMENTAIRE_COLUMN                         = "commentaire";
  public final static String SIGNATURE_JOIN_COLUMN                      = "signature_id";
  public final static String SEUIL_JOIN_COLUMN                          = "seuil_id";

  /**
   * Le label du type de contrôle contradictoire
   */
  @DatabaseField(columnName = LABEL_TYPE_CONTROLE_CONTRADICTOIRE_COLUMN, canBeNull = true, dataType = DataType.STRING)
  private String labelControl;

  /**
   * Le résultat du contrôle
   */
  @DatabaseField(columnName = RESULTAT_CONTROLE_COLUMN, canBeNull = true, dataType = DataType.BOOLEAN_OBJ)
  private Boolean resultatControle;

  /**
   * Le commentaire émis par le contrôleur
   */
  @DatabaseField(columnName = COMMENTAIRE_COLUMN, canBeNull = true, dataType = DataType.LONG_STRING)
  private String commentaire;

  /**
   * Le type de contrôle contradictoirequi est associé au controlecontradictoire
   */
  @DatabaseField(columnName = TYPE_CONTROLE_CONTRADICTOIRE_JOIN_COLUMN, canBeNull = false, foreign = true)
  private TypeControleContradictoire typeControleContradictoire;

  /**
   * Les critères d'évaluation du controle contradictoire
   */
  @ForeignCollectionField(eager = false, orderAscending = true, orderColumnName = "id_on_tablet")
  private Collection<CritereEvaluation> critereEvaluations;

  /**
   * Les parties du controle contradictoire
   */
  @ForeignCollectionField(eager = false, orderAscending = true, orderColumnName = "position")
  private Collection<Partie> parties;

  /**
   * State du controle contradictoire
   */
  @DatabaseField(columnName = STATE_COLUMN, canBeNull = false, dataType = DataType.ENUM_STRING)
  private CtrlContState state;

  /**
   * Permet de savoir si le controle contradictoire est conforme ou non
   */
  @DatabaseField(columnName = CONFORME_COLUMN, canBeNull = true, dataType = DataType.BOOLEAN_OBJ)
  private Boolean conforme;

  /**
   * Note coté par le controleur pour le controle contradictoire
   */
  @DatabaseField(columnName = NOTE_COLUMN, canBeNull = true, columnDefinition = "DOUBLE(3,2)", dataType = DataType.DOUBLE_OBJ)
  private Double note;

  /**
   * Signature du controle contradictoire
   */
  @DatabaseField(columnName = SIGNATURE_JOIN_COLUMN, canBeNull = true, foreignAutoRefresh = true,  maxForeignAutoRefreshLevel = 1, foreign = true )
  private File signature;

  /**
   * Seuils du contrôle contradictoire
   */
  @ForeignCollectionField(eager = false, orderAscending = true, orderColumnName = "position")
  private Collection<Seuil> seuils;

  /**
   * Seuil correspondant aux résultats des critères d'évaluation du contrôle
   * contradictoire
   */
  @DatabaseField(columnName = SEUIL_JOIN_COLUMN, canBeNull = true, foreignAutoRefresh = true,  maxForeignAutoRefreshLevel = 1, foreign = true )
  private Seuil seuil;

  /**
   * This constructor is private, so callers can only build a control from a type or from a Parcel.
   */
  private ControleContradictoire() {
    // A new, unsaved control starts with empty non-null lists. When a row is loaded, ORMLite puts
    // its own lazy foreign collections in these fields.
    this.critereEvaluations = new ArrayList<CritereEvaluation>();
    this.parties = new ArrayList<Partie>();
    this.seuils = new ArrayList<Seuil>();

    // Every control built through this constructor starts EN_COURS with no result and no note;
    // both stay null until they are set.
    this.state = CtrlContState.EN_COURS;
    this.resultatControle = null;
    this.note = null;
  }

  /**
   * typeControleContradictoire must be non-null, because its getters are read right away to fill
   * the copied fields.
   */
  public ControleContradictoire(TypeControleContradictoire typeControleContradictoire) {
    this();

    // on garde le type control associé au ctrlcont
    this.typeControleContradictoire = typeControleContradictoire;

    // on duplique les données utilisées dans les vues afin de figer les valeurs
    // meme en cas de modification
    this.labelControl = typeControleContradictoire.getLabel();
    // icon, mandatoryAgent, mandatoryInfoLieu and notApplicableElement are inherited fields;
    // copying them here fixes their values for this control.
    this.icon = typeControleContradictoire.getIcon();
    this.mandatoryAgent = typeControleContradictoire.isMandatoryAgent();
    this.mandatoryInfoLieu = typeControleContradictoire.isMandatoryInfoLieu();
    this.notApplicableElement = typeControleContradictoire.isNotApplicableElement();
  }

  /**
   * Permet de savoir si le controle contradictoire est en cours d'execution
   */
  @Override
  public boolean isOnGoing() {
    // Linear scan over the states that CtrlContState groups as ongoing, comparing enum constants
    // by identity. A null state matches no constant and yields false.
    for (CtrlContState s : CtrlContState.getOnGoingStates()) {
      if(this.state == s) {
        return true;
      }
    }
    return false;
  }

  /**
   * Permet de savoir si le controle contradictoire est terminé
   */
  @Override
  public boolean isFinished() {
    // The same scan over the finished group. A state in neither group makes both isOnGoing and
    // isFinished return false.
    for (CtrlContState s : CtrlContState.getFinishedStates()) {
      if(this.state == s) {
        return true;
      }
    }
    return false;
  }

  public CtrlContState getState() {
    return this.state;
  }

  public void setState(CtrlContState state) {
    this.state = state;
  }

  public TypeControleContradictoire getTypeControleContradictoire() {
    return this.typeControleContradictoire;
  }

  public void setTypeControleContradictoire(TypeControleContradictoire typeControleContradictoire) {
    this.typeControleContradictoire = typeControleContradictoire;
  }

  public Collection<CritereEvaluation> getCritereEvaluations() {
    return this.critereEvaluations;
  }

  public void setCritereEvaluations(Collection<CritereEvaluation> critereEvaluations) {
    this.critereEvaluations = critereEvaluations;
  }

  public Collection<Partie> getParties() {
    return this.parties;
  }

  public void setParties(Collection<Partie> parties) {
    this.parties = parties;
  }

  public Collection<Seuil> getSeuils() {
    return this.seuils;
  }

  public void setSeuils(Collection<Seuil> seuils) {
    this.seuils = seuils;
  }

  public Boolean getConforme() {
    return this.conforme;
  }

  public void setConforme(Boolean conforme) {
    this.conforme = conforme;
  }

  public Boolean getResultatControle() {
    return this.resultatControle;
  }

  public void setResultatControle(Boolean resultatControle) {
    this.resultatControle = resultatControle;
  }

  public String getCommentaire() {
    return this.commentaire;
  }

  public void setCommentaire(String commentaire) {
    this.commentaire = commentaire;
  }

  public String getLabelControl() {
    return this.labelControl;
  }

  public void setLabelControl(String labelControl) {
    this.labelControl = labelControl;
  }

  public Double getNote() {
    return this.note;
  }

  public void setNote(Double note) {
    this.note = note;
  }

  public File getSignature() {
    return this.signature;
  }

  public void setSignature(File signature) {
    this.signature = signature;
  }


  /* (Javadoc)
   * @see com.seltaren.eezyclean.bean.AbstractCustomControl#getTypeControl()
   */
  @Override
  public AbstractTypeControl getTypeControl() {
    // Returns the specific type under the generic AbstractTypeControl type, so code working on
    // AbstractCustomControl can reach it without knowing the subclass.
    return this.typeControleContradictoire;
  }

  public Seuil getSeuil() {
    return this.seuil;
  }

  public void setSeuil(Seuil seuil) {
    this.seuil = seuil;
  }


  /* *********************************************************************** */
  // Get this entity instance back from the Parcel
  // Nous devons utiliser un @DatabaseField pour chaque attribut qui doit être persisté

  @SuppressWarnings("unused")
  public static final Parcelable.Creator<ControleContradictoire> CREATOR
      = new Parcelable.Creator<ControleContradictoire>() {

          @Override
          public ControleContradictoire createFromParcel(Parcel in) {
            // The result is a shell holding only idOnTablet. The Parcel constructor does not chain
            // to the private one, so its collections, state and type are all null and isOnGoing
            // returns false until the entity is reloaded.
            return new ControleContradictoire(in);
          }

          @Override
          public ControleContradictoire[] newArray(int size) {
            return new ControleContradictoire[size];
          }
  };

  // Only the tablet id travels through the Parcel
  public ControleContradictoire(Parcel in) {
    // Reads must mirror writeToParcel exactly, here one long. If a value is added on one side but
    // not the other, every later read is misaligned.
    this.idOnTablet = in.readLong();
  }

  @Override
  public int describeContents() {
    // 0 means the Parcel holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int arg1) {
    // The receiver gets nothing else, so it has to reload the entity by this id to see its data.
    dest.writeLong(this.idOnTablet);
  }
}
