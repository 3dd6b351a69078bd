/*
 * Maps the table conso_site_type_decl_mensuelle, adding a required foreign key to one
 * TypeDeclarationMensuelle to the fields inherited from AbstractSiteTypeControl. The field has no
 * auto-refresh, so a loaded row carries only the id of its monthly declaration type until that
 * object is refreshed.
 */
package com.seltaren.eezyclean.bean.consommation.audited;

import com.seltaren.eezyclean.bean.AbstractSiteTypeControl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "conso_site_type_decl_mensuelle")
public class SiteTypeDeclarationMensuelle extends AbstractSiteTypeControl {

  public final static String TYPE_DECLARATION_MENSUELLE_JOIN_COLUMN  = "type_decl_mensuelle_id";

  /**
   * Type de déclaration mensuelle
   */
  @DatabaseField(columnName = TYPE_DECLARATION_MENSUELLE_JOIN_COLUMN, foreign = true, canBeNull = false)
  private TypeDeclarationMensuelle typeDeclarationMensuelle;

  public TypeDeclarationMensuelle getTypeDeclarationMensuelle() {
    return this.typeDeclarationMensuelle;
  }

  public void setTypeDeclarationMensuelle(TypeDeclarationMensuelle typeDeclarationMensuelle) {
    this.typeDeclarationMensuelle = typeDeclarationMensuelle;
  }
}
