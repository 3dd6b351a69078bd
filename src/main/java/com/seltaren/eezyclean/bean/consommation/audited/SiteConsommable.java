/*
 * Maps one row of the table conso_site_consommable, which links a Site to a Consommable through
 * two non-null foreign-key columns, with audit fields inherited from AbstractAuditedEntity.
 * Queries can use the public column-name constants to refer to the same columns the mapping
 * declares.
 */
package com.seltaren.eezyclean.bean.consommation.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.seltaren.eezyandroidlib.entity.Site;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "conso_site_consommable")
public class SiteConsommable extends AbstractAuditedEntity {

  /**
   * As foreign fields without auto-refresh, site and consommable hold only the referenced row id
   * after a load until they are refreshed.
   */
  public final static String SITE_ID_COLUMN = "site_id";
  public final static String CONSOMMABLE_ID_COLUMN = "consommable_id";

  /**
   * Site
   */
  @DatabaseField(columnName = SITE_ID_COLUMN, foreign = true, canBeNull = false)
  private Site site;

  /**
   * Consommable
   */
  @DatabaseField(columnName = CONSOMMABLE_ID_COLUMN, foreign = true, canBeNull = false)
  private Consommable consommable;

  public Site getSite() {
    return this.site;
  }

  public void setSite(Site site) {
    this.site = site;
  }

  public Consommable getConsommable() {
    return this.consommable;
  }

  public void setConsommable(Consommable consommable) {
    this.consommable = consommable;
  }
}
