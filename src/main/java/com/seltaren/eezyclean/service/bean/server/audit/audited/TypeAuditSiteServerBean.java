/*
 * Converts a TypeAuditSite, the link between a type audit and a site, to and from a bean holding
 * its id, active flag and the two linked ids. fill reduces both linked entities to ids. create
 * resolves them through TypeAuditDAO and SiteDAO, then builds the link from the two entities.
 * update returns the given entity unchanged.
 */
package com.seltaren.eezyclean.service.bean.server.audit.audited;

import com.seltaren.eezyandroidlib.database.dao.SiteDAO;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.audit.audited.TypeAudit;
import com.seltaren.eezyclean.bean.audit.audited.TypeAuditSite;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeAuditDAO;

public class TypeAuditSiteServerBean extends AbstractServerBean<TypeAuditSite> {

    private Long id;
    private boolean active;

    /**
     * Both are ids only; create turns them back into entities before building the link.
     */
    private Long typeAudit, site;

    public TypeAuditSiteServerBean() {
    }

    public TypeAuditSiteServerBean(final TypeAuditSite siteType) throws PlatformException {
        super(siteType);
    }

    @Override
    public void fill(final TypeAuditSite model) {
        this.id = model.getId();
        this.active = model.isActive();
        this.typeAudit = model.getTypeAudit().getId();
        this.site = model.getSite().getId();
    }

    @Override
    public TypeAuditSite create() {
        // Both start as null so they are definitely assigned after the try. A DatabaseException
        // is logged and rethrown as IllegalStateException, so no item is built.
        TypeAudit audit = null;
        Site siteEntity = null;
        try {
            // The type audit is looked up first. If it is missing, the site is never queried.
            audit = TypeAuditDAO.getInstance().findById(this.typeAudit);
            if (audit == null) {
                throw new IllegalArgumentException("TypeAudit with id " + this.typeAudit + " does not exists or has been deleted.");
            }
            siteEntity = SiteDAO.getInstance().findById(this.site);
            if (siteEntity == null) {
                throw new IllegalArgumentException("Site with id " + this.site + " does not exists or has been deleted.");
            }
        } catch (DatabaseException e) {
            mLogger.error("Error in search bean.", e);
            throw new IllegalStateException("Error in search bean.", e);
        }

        // The constructor takes both entities, so the link is built only after both lookups have
        // succeeded. The id and active flag are applied afterwards.
        final TypeAuditSite item = new TypeAuditSite(audit, siteEntity);

        item.setActive(this.active);
        item.setId(this.id);

        return item;
    }

    @Override
    public TypeAuditSite update(final TypeAuditSite item) {
        return item;
    }

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public Long getTypeAudit() {
        return typeAudit;
    }

    public void setTypeAudit(final Long typeAudit) {
        this.typeAudit = typeAudit;
    }

    public Long getSite() {
        return site;
    }

    public void setSite(final Long site) {
        this.site = site;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }
}
