/*
 * Maps the table conso_type_decl_mensuelle: a monthly declaration type that extends
 * AbstractTypeControl with one nullable beginMonth flag.
 */
package com.seltaren.eezyclean.bean.consommation.audited;

import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "conso_type_decl_mensuelle")
public class TypeDeclarationMensuelle extends AbstractTypeControl {

  public final static String BEGIN_MONTH_COLUMN = "begin_month";

  /**
   * Boolean défini si la déclaration mensuelle a lieu au début du mois
   */
  @DatabaseField(columnName = BEGIN_MONTH_COLUMN, canBeNull = true, dataType = DataType.BOOLEAN_OBJ)
  private Boolean beginMonth;

  public Boolean getBeginMonth() {
    return this.beginMonth;
  }

  public void setBeginMonth(Boolean beginMonth) {
    this.beginMonth = beginMonth;
  }
}
