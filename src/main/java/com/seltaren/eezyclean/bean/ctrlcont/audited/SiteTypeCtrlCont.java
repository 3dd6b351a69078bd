/*
 * ORMLite entity for table ctrlcont_site_type_ctrlcont that adds to AbstractSiteTypeControl one
 * mandatory foreign link to a TypeControleContradictoire, stored as its id.
 */
package com.seltaren.eezyclean.bean.ctrlcont.audited;

import com.seltaren.eezyclean.bean.AbstractSiteTypeControl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ctrlcont_site_type_ctrlcont")
public class SiteTypeCtrlCont extends AbstractSiteTypeControl {

    public static final String TYPE_CTRL_CONTRADICTOIRE_ID_COLUMN = "type_ctrlcont_id";

    /**
     * The row cannot be inserted while this is null, and without auto-refresh ORMLite loads only
     * the referenced id.
     */
    @DatabaseField(columnName = TYPE_CTRL_CONTRADICTOIRE_ID_COLUMN, canBeNull = false, foreign = true)
    private TypeControleContradictoire typeControleContradictoire;

    public TypeControleContradictoire getTypeControleContradictoire() {
        return typeControleContradictoire;
    }

    public void setTypeControleContradictoire(TypeControleContradictoire typeControleContradictoire) {
        this.typeControleContradictoire = typeControleContradictoire;
    }
}
