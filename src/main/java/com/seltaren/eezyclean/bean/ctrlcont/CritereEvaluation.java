package com.seltaren.eezyclean.bean.ctrlcont;

import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.seltaren.eezyclean.bean.site.audited.TypeCritereEvaluation;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Cette entité représente une des caractéristiques d'un controle contradictoire
 * qui servira à son évaluation.
 */
@DatabaseTable(tableName = "ctrlcont_critere_evaluation")
public class CritereEvaluation extends AbstractDataEntity {

  public final static String LABEL_COLUMN                           = "label";
  public final static String TYPE_CRITERE_EVALUATION_JOIN_COLUMN    = "type_critere_evaluation_id";
  public final static String CONTROLE_CONTRADICTOIRE_JOIN_COLUMN    = "controle_contradictoire_id";

  /**
   * Label du critère d'évaluation
   */
  @DatabaseField(columnName = LABEL_COLUMN, dataType = DataType.STRING, canBeNull = false)
  private String label;

  /**
   * Le controle contradictoir auxquel est associé le critère d'évaluation
   */
  @DatabaseField(columnName = CONTROLE_CONTRADICTOIRE_JOIN_COLUMN, foreign = true, canBeNull = false)
  private ControleContradictoire controleContradictoire;

  /**
   * Type de critère d'évaluation dont ceci est une duplication
   */
  @DatabaseField(columnName = TYPE_CRITERE_EVALUATION_JOIN_COLUMN, foreign = true, canBeNull = false)
  private TypeCritereEvaluation typeCritereEvaluation;

  /**
   * Needed by the ORM. Every field stays null, including the required label, type and control.
   */
  public CritereEvaluation () {

  }

  /**
   * Keeps the type and a copy of its label, so renaming the type later does not change this
   * criterion. The argument must not be null. The owning control is not set here; its column is
   * non-null, so it must be set before saving.
   */
  public CritereEvaluation(TypeCritereEvaluation critereEvaluationType) {
    this();

    // on garde le type de critère d'évaluation dont on se duplique
    this.typeCritereEvaluation = critereEvaluationType;

    // on garde le label du type de critère d'évaluation pour le fixer
    // meme dans le cas d'une modification du label originale
    this.label = critereEvaluationType.getLabel();
  }

  public String getLabel() {
    return this.label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public ControleContradictoire getControleContradictoire() {
    return this.controleContradictoire;
  }

  public void setControleContradictoire(
      ControleContradictoire controleContradictoire) {
    this.controleContradictoire = controleContradictoire;
  }

  public TypeCritereEvaluation getTypeCritereEvaluation() {
    return this.typeCritereEvaluation;
  }

  public void setTypeCritereEvaluation(TypeCritereEvaluation typeCritereEvaluation) {
    this.typeCritereEvaluation = typeCritereEvaluation;
  }
}
