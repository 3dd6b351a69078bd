/*
 * Maps a tablet to the core_tablet table through ORMLite annotations, holding a unique, non-null
 * serial number, the site it belongs to and a revision counter, with the audit fields coming from
 * AbstractAuditedEntity.
 */
package com.seltaren.eezyandroidlib.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Définition d'une tablette Android
 * 
 */
@DatabaseTable(tableName = "core_tablet")
public class Tablet extends AbstractAuditedEntity {

    // -------- Constants --------

    public static final String SERIALNUMBER_COLUMN = "serialnumber";
    public static final String SITE_ID_COLUMN = "site_id";

    // -------- Variables --------

    @DatabaseField(canBeNull = false, dataType = DataType.STRING, unique = true)
    private String serialNumber;

    /**
     * Only the site id is stored, in site_id; with foreignAutoRefresh the full Site is loaded each
     * time a tablet is read, and a tablet without a site is rejected on save.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, columnName = SITE_ID_COLUMN)
    private Site site;

    /**
     * Primitive long, so a tablet whose revision was never set is saved with revision 0 rather
     * than null.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.LONG)
    private long currentRevision;
    
    // -------- Getters --------
    
    public String getSerialNumber() {

        return this.serialNumber;
    }

    public Site getSite() {

        return this.site;
    }

    // -------- Setters --------
    
    public void setSerialNumber(String serialNumber) {

        this.serialNumber = serialNumber;
    }

    public void setSite(Site site) {

        this.site = site;
    }

	public long getCurrentRevision() {
		return currentRevision;
	}

	public void setCurrentRevision(long currentRevision) {
		this.currentRevision = currentRevision;
	}

}
