/*
 * Persists one cell of the grid that crosses an Element with a CritereEvaluation, in the table
 * ctrlcont_element_critere_evaluation. Its coefficient and position are copied from a
 * TypeElementTypeCritereEvaluation at creation, while the element and critereEvaluation links,
 * both required, are left for the caller to set. The answers recorded for the cell are
 * ElementResponse rows, reached through a foreign collection sorted on id_on_tablet.
 */
package com.seltaren.eezyclean.bean.ctrlcont;

import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.seltaren.eezyclean.bean.site.audited.TypeElementTypeCritereEvaluation;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Element sorts its collection of these cells by the position column, and ElementResponse points
 * back here through element_critere_evaluation_id.
 */
@DatabaseTable(tableName = "ctrlcont_element_critere_evaluation")
public class ElementCritereEvaluation extends AbstractDataEntity {

  public final static String CRITERE_EVALUATION_JOIN_COLUMN                 = "critere_evaluation_id";
  public final static String COEFFICIENT_COLUMN                             = "coefficient";
  /**
   * Element's foreign collection annotation uses this constant as its sort column, so renaming it
   * changes both the mapping and that ordering.
   */
  public final static String POSITION_COLUMN                                = "position";
  public final static String TYPE_ELEMENT_TYPE_CRITERE_EVALUATION_JOIN_COLUMN = "type_element_type_critere_evaluation_id";
  public final static String ELEMENT_JOIN_COLUMN                            = "element_id";

  /**
   * Position de la cellule
   */
  @DatabaseField(columnName = POSITION_COLUMN, dataType = DataType.INTEGER, canBeNull = false)
  private int position;

  /**
   * Coefficient de la cellule
   */
  @DatabaseField(columnName = COEFFICIENT_COLUMN, dataType = DataType.SHORT_OBJ, canBeNull = false)
  private Short coefficient;

  /**
   * Element
   */
  @DatabaseField(columnName = ELEMENT_JOIN_COLUMN, foreign = true, canBeNull = false)
  private Element element;

  /**
   * Type d'element type critère d'évaluation dont ceci est une duplication
   */
  @DatabaseField(columnName = TYPE_ELEMENT_TYPE_CRITERE_EVALUATION_JOIN_COLUMN, foreign = true, canBeNull = false)
  private TypeElementTypeCritereEvaluation typeElementTypeCritereEvaluation;


  /**
   * Critère d'évaluation associé
   */
  @DatabaseField(columnName = CRITERE_EVALUATION_JOIN_COLUMN, foreign = true, canBeNull = false)
  private CritereEvaluation critereEvaluation;

  /**
   * No eager flag is given, so ORMLite's default lazy loading applies, as it does for the other
   * collections. The responses are sorted on id_on_tablet, ascending by default.
   */
  @ForeignCollectionField(orderColumnName = "id_on_tablet")
  private Collection<ElementResponse> responses;

  /**
   * ctor de base, nécessaire au framework (l'ORM)
   */
  public ElementCritereEvaluation() {
    // The empty list lets a new cell hold responses before it is saved. On load, the ORM puts its
    // own collection here, keyed by ElementResponse's element_critere_evaluation_id.
    this.responses = new ArrayList<ElementResponse>();
  }

  /**
   * element and critereEvaluation stay null here. Both are non-null columns, so setElement and
   * setCritereEvaluation must be called before the row is saved.
   */
  public ElementCritereEvaluation(TypeElementTypeCritereEvaluation typeElementTypeCritereEvaluation) {
    this();

    // le type d'element type critere evaluation dont ce n'est qu'un duplicata
    this.typeElementTypeCritereEvaluation = typeElementTypeCritereEvaluation;

    // on duplique les données utilisées dans les vues afin de figer les valeurs
    // meme en cas de modification
    this.coefficient = typeElementTypeCritereEvaluation.getCoefficient();
    this.position = typeElementTypeCritereEvaluation.getPosition();
  }

  public Element getElement() {
    return this.element;
  }

  public void setElement(Element element) {
    this.element = element;
  }

  public CritereEvaluation getCritereEvaluation() {
    return this.critereEvaluation;
  }

  public void setCritereEvaluation(CritereEvaluation critereEvaluation) {
    this.critereEvaluation = critereEvaluation;
  }

  public Collection<ElementResponse> getResponses() {
    return this.responses;
  }

  public void setResponses(Collection<ElementResponse> responses) {
    this.responses = responses;
  }

  public Short getCoefficient() {
    return this.coefficient;
  }

  public void setCoefficient(Short coefficient) {
    this.coefficient = coefficient;
  }

  public int getPosition() {
    return this.position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public TypeElementTypeCritereEvaluation getTypeElementTypeCritereEvaluation() {
    return this.typeElementTypeCritereEvaluation;
  }

  public void setTypeElementTypeCritereEvaluation(TypeElementTypeCritereEvaluation typeElementTypeCritereEvaluation) {
    this.typeElementTypeCritereEvaluation = typeElementTypeCritereEvaluation;
  }
}
