/*
 * Maps the table conso_site_type_decl_quotidienne, adding a required foreign key to one
 * TypeDeclarationQuotidienne to the fields inherited from AbstractSiteTypeControl. The type field
 * has no auto-refresh, so after a load only its id is filled until that object is refreshed.
 */
package com.seltaren.eezyclean.bean.consommation.audited;

import com.seltaren.eezyclean.bean.AbstractSiteTypeControl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "conso_site_type_decl_quotidienne")
public class SiteTypeDeclarationQuotidienne extends AbstractSiteTypeControl {

  public final static String TYPE_DECLARATION_QUOTIDIENNE_JOIN_COLUMN  = "type_decl_quotidienne_id";

  /**
   * Type de déclaration quotidienne
   */
  @DatabaseField(columnName = TYPE_DECLARATION_QUOTIDIENNE_JOIN_COLUMN, foreign = true, canBeNull = false)
  private TypeDeclarationQuotidienne typeDeclarationQuotidienne;

  public TypeDeclarationQuotidienne getTypeDeclarationQuotidienne() {
    return this.typeDeclarationQuotidienne;
  }

  public void setTypeDeclarationQuotidienne(TypeDeclarationQuotidienne typeDeclarationQuotidienne) {
    this.typeDeclarationQuotidienne = typeDeclarationQuotidienne;
  }
}
