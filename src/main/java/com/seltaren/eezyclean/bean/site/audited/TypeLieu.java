/*
 * Maps site_type_lieu: a labelled place type that belongs to one Site and owns the TypePartie rows
 * that reference it through type_lieu_id. ServiceTypeLieu rows link place types to services.
 */
package com.seltaren.eezyclean.bean.site.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.seltaren.eezyandroidlib.entity.Site;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "site_type_lieu")
public class TypeLieu extends AbstractAuditedEntity {

    /**
     * The foreign key column here is named site, while Service names its site column site_id.
     */
    public static final String SITE_COLUMN = "site";
    public static final String LABEL_COLUMN = "label";

    /**
     * Empty on a new instance. On an instance read by ORMLite it loads TypePartie rows when
     * iterated, ordered by id rather than by their position.
     */
    @ForeignCollectionField(eager = false, orderAscending = true, orderColumnName = "id")
    private Collection<TypePartie> typeParties = new ArrayList<TypePartie>();
    @DatabaseField(columnName = LABEL_COLUMN, dataType = DataType.STRING, canBeNull = false)
    private String label;
    @DatabaseField(columnName = SITE_COLUMN, foreign = true, canBeNull = false)
    private Site site;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        this.site = site;
    }

    public Collection<TypePartie> getTypeParties() {
        return typeParties;
    }

    public void setTypeParties(Collection<TypePartie> typeParties) {
        this.typeParties = typeParties;
    }
}
