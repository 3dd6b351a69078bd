package com.seltaren.eezyclean.bean;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.seltaren.eezyandroidlib.entity.Site;
import com.j256.ormlite.field.DatabaseField;

/**
 * Base of the relations between a site and a type of control. Each subclass owns its table and
 * the link to its type.
 */
public abstract class AbstractSiteTypeControl extends AbstractAuditedEntity {

    public static final String SITE_ID_COLUMN = "site_id";

    @DatabaseField(columnName = SITE_ID_COLUMN, foreign = true, canBeNull = false)
    protected Site site;

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        this.site = site;
    }
}
