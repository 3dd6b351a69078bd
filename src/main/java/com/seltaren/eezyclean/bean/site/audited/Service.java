/*
 * Maps a row of the site_service table: a labelled service that belongs to one Site. It also has a
 * lazily loaded, id-ordered list of ServiceTypeLieu link rows. Each of those rows points back here
 * through its service field and on to a TypeLieu. The getters and setters only hold values;
 * reading and writing go through an ORMLite DAO.
 */
package com.seltaren.eezyclean.bean.site.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.seltaren.eezyandroidlib.entity.Site;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable(tableName = "site_service")
public class Service extends AbstractAuditedEntity {

    public static final String SITE_ID_COLUMN = "site_id";
    public static final String LABEL_COLUMN = "label";

    /**
     * ORMLite fills this from site_service_type_lieu rows whose service_id matches this row. It is
     * null on a new instance until it is set or read from the database.
     */
    @ForeignCollectionField(eager = false, orderAscending = true, orderColumnName = "id")
    private Collection<ServiceTypeLieu> serviceTypeLieux;
    @DatabaseField(canBeNull = false, dataType = DataType.STRING)
    private String label;
    @DatabaseField(columnName = SITE_ID_COLUMN, foreign = true, canBeNull = false)
    private Site site;

    public Collection<ServiceTypeLieu> getServiceTypeLieux() {
        return serviceTypeLieux;
    }

    public void setServiceTypeLieux(Collection<ServiceTypeLieu> serviceTypeLieux) {
        this.serviceTypeLieux = serviceTypeLieux;
    }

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

}
