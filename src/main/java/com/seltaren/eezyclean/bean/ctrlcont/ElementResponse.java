/*
 * Persists one answer recorded for an ElementCritereEvaluation cell in the table
 * ctrlcont_element_response. It extends BaseElementResponseEntity with a required link to that
 * cell and an optional Short note.
 */
package com.seltaren.eezyclean.bean.ctrlcont;

import com.seltaren.eezyclean.bean.ctrl.BaseElementResponseEntity;
import com.seltaren.eezyclean.enumeration.ctrlcont.FormatElementResponse;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ctrlcont_element_response")
public class ElementResponse extends BaseElementResponseEntity {

  public final static String ELEMENT_CRITERE_EVALUATION_JOIN_COLUMN = "element_critere_evaluation_id";
  /**
   * note is nullable, so an answer can exist without a note and getNote may return null.
   */
  public final static String NOTE_COLUMN = "note";

  /**
   * Element critere d'évaluation auquel est associé la réponse.
   */
  @DatabaseField(columnName = ELEMENT_CRITERE_EVALUATION_JOIN_COLUMN, foreign = true, canBeNull = false)
  private ElementCritereEvaluation elementCritereEvaluation;

  /**
   * La note associé à la réponse.
   */
  @DatabaseField(columnName = NOTE_COLUMN, dataType = DataType.SHORT_OBJ, canBeNull = true)
  private Short note;

  /**
   * CStor de base, nécessaire au framework (l'ORM)
   */
  public ElementResponse() { }

  public ElementResponse(ElementCritereEvaluation elementCritereEvaluation, FormatElementResponse formatReponse) {
    // The base constructor receives the format as its enum constant name string, not as the enum.
    // formatReponse must be non-null, otherwise name() throws.
    super(formatReponse.name());

    this.elementCritereEvaluation = elementCritereEvaluation;
  }

  public ElementCritereEvaluation getElementCritereEvaluation() {
    return this.elementCritereEvaluation;
  }

  public void setElementCritereEvaluation(
      ElementCritereEvaluation elementCritereEvaluation) {
    this.elementCritereEvaluation = elementCritereEvaluation;
  }

  public Short getNote() {
    return this.note;
  }

  public void setNote(Short note) {
    this.note = note;
  }
}
