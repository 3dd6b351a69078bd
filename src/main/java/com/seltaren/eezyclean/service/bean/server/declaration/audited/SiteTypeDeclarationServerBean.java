/*
 * Carries the link between a site and a declaration type, with both ends held as ids plus an
 * active flag and an email. fill reads the ids from the entity's site and type. create builds a
 * new entity with the same id, copies the email and resolves the site and type through SiteDAO and
 * TypeDeclarationDAO. update returns the entity as it came.
 */
package com.seltaren.eezyclean.service.bean.server.declaration.audited;

import com.seltaren.eezyandroidlib.database.dao.SiteDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.declaration.audited.SiteTypeDeclaration;
import com.seltaren.eezyclean.database.dao.declaration.audited.TypeDeclarationDAO;

public class SiteTypeDeclarationServerBean extends AbstractServerBean<SiteTypeDeclaration> {
    private Long                                    id;
    private Long                                    site;
    private Long                                    typeDeclaration;
    /**
     * Stored per site and type link and copied as is in both directions.
     */
    private String                                  email;
    private boolean                                 active;

    public SiteTypeDeclarationServerBean() {
    }

    public SiteTypeDeclarationServerBean(SiteTypeDeclaration siteTypeDeclaration)
            throws PlatformException {
        super(siteTypeDeclaration);
    }

    @Override
    public void fill(SiteTypeDeclaration entity) {
        this.id = entity.getId();
        // Site and type are read without a null check, so the entity must have both.
        this.site = entity.getSite().getId();
        this.typeDeclaration = entity.getTypeDeclaration().getId();
        this.active = entity.isActive();
        this.email = entity.getEmail();
    }

    @Override
    public SiteTypeDeclaration create() throws PlatformException {
        SiteTypeDeclaration siteTypeDeclaration = new SiteTypeDeclaration();
        siteTypeDeclaration.setActive(active);
        // The id is copied straight through, so the rebuilt entity keeps the identifier the bean
        // carried.
        siteTypeDeclaration.setId(id);
        siteTypeDeclaration.setSite(SiteDAO.getInstance().findById(site));
        siteTypeDeclaration.setEmail(email);
        // The type is looked up by its id, so it must already be known locally for the link to be
        // complete.
        siteTypeDeclaration.setTypeDeclaration(TypeDeclarationDAO.getInstance().findById(typeDeclaration));
        return siteTypeDeclaration;
    }

    @Override
    public SiteTypeDeclaration update(SiteTypeDeclaration entity) {
        // Nothing is written onto the entity and nothing is saved here.
        return entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSite() {
        return site;
    }

    public void setSite(Long site) {
        this.site = site;
    }

    public Long getTypeDeclaration() {
        return typeDeclaration;
    }

    public void setTypeDeclaration(Long typeDeclaration) {
        this.typeDeclaration = typeDeclaration;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
