/*
 * Persists one graded element of a Partie in the table ctrlcont_element. The TypeElement
 * constructor copies label, coefficient and position, so later edits to the type leave this
 * element unchanged. Each element owns ElementCritereEvaluation cells, exposed as a lazy foreign
 * collection sorted ascending on their position column. The partie link is never set by a
 * constructor; it is a non-null column, so setPartie must run before the element is saved.
 */
package com.seltaren.eezyclean.bean.ctrlcont;

import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.seltaren.eezyclean.bean.site.audited.TypeElement;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * typeElement keeps the link to the source type, but the displayed values come from the copied
 * columns, not from that type.
 */
@DatabaseTable(tableName = "ctrlcont_element")
public class Element extends AbstractDataEntity {

  public final static String LABEL_COLUMN                 = "label";
  public final static String POSITION_COLUMN              = "position";
  public final static String COEFFICIENT_COLUMN           = "coefficient";
  public final static String TYPE_ELEMENT_JOIN_COLUMN     = "type_element_id";
  public final static String PARTIE_JOIN_COLUMN           = "partie_id";

  /**
   * Le label de l'element
   */
  @DatabaseField(columnName = LABEL_COLUMN, dataType = DataType.STRING, canBeNull = false)
  private String label;

  /**
   * Position de l'element
   */
  @DatabaseField(columnName = POSITION_COLUMN, dataType = DataType.INTEGER, canBeNull = false)
  private int position;

  /**
   * Coefficient de l'element
   */
  @DatabaseField(columnName = COEFFICIENT_COLUMN, dataType = DataType.SHORT_OBJ, canBeNull = false)
  private Short coefficient;

  /**
   * La partie dont fait parti l'element
   */
  @DatabaseField(columnName = PARTIE_JOIN_COLUMN, foreign = true, canBeNull = false)
  private Partie partie;

  /**
   * Le type d'element dont est duplicata l'instance de cette entité
   */
  @DatabaseField(columnName = TYPE_ELEMENT_JOIN_COLUMN, foreign = true, canBeNull = false)
  private TypeElement typeElement;

  /**
   * Les ElementCritereEvaluation associé à cet element.
   */
  @ForeignCollectionField(eager = false, orderAscending = true, orderColumnName = ElementCritereEvaluation.POSITION_COLUMN)
  private Collection<ElementCritereEvaluation> elementCritereEvaluations;


  /**
   * Starts with an empty list so an unsaved element can collect its cells. On load, ORMLite
   * replaces it with a foreign collection matched on ElementCritereEvaluation's element_id column.
   */
  public Element() {
    this.elementCritereEvaluations = new ArrayList<ElementCritereEvaluation>();
  }

  /**
   * Constructeur pour la duplication de Type en Bean
   * @param typeElement
   */
  public Element(TypeElement typeElement) {
    // Chaining to the no-argument constructor ensures the cell collection is initialized before
    // any field is copied.
    this();

    this.typeElement = typeElement;

    // typeElement must be non-null, and its label and coefficient must be non-null to fit their
    // non-null columns.
    this.label = typeElement.getLabel();
    // The Short is copied by reference; boxed Short values cannot be changed, so later changes to
    // the type's coefficient do not reach this element.
    this.coefficient = typeElement.getCoefficient();
    this.position = typeElement.getPosition();
  }

  public TypeElement getTypeElement() {
    return this.typeElement;
  }

  public void setTypeElement(TypeElement typeElement) {
    this.typeElement = typeElement;
  }

  public Partie getPartie() {
    return this.partie;
  }

  public void setPartie(Partie partie) {
    this.partie = partie;
  }

  public Collection<ElementCritereEvaluation> getElementCritereEvaluations() {
    return this.elementCritereEvaluations;
  }

  public void setElementCritereEvaluations(Collection<ElementCritereEvaluation> elementCritereEvaluations) {
    this.elementCritereEvaluations = elementCritereEvaluations;
  }

  public Short getCoefficient() {
    return this.coefficient;
  }

  public void setCoefficient(Short coefficient) {
    this.coefficient = coefficient;
  }

  public String getLabel() {
    return this.label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public int getPosition() {
    return this.position;
  }

  public void setPosition(int position) {
    this.position = position;
  }
}
