/*
 * Carries the link between a site and a declaration sub-type, with both ends held as ids and an
 * active flag. fill reads the ids from the entity's related objects. create builds a new entity
 * with the same id and resolves the site and sub-type through their DAOs. update changes nothing.
 */
package com.seltaren.eezyclean.service.bean.server.declaration.audited;

import com.seltaren.eezyandroidlib.database.dao.SiteDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.declaration.audited.SiteSousTypeDeclaration;
import com.seltaren.eezyclean.database.dao.declaration.audited.SousTypeDeclarationDAO;

public class SiteSousTypeDeclarationServerBean extends AbstractServerBean<SiteSousTypeDeclaration> {
    private Long                                    id;
    private Long                                    site;
    private Long                                    sousTypeDeclaration;
    private boolean                                 active;

    public SiteSousTypeDeclarationServerBean() {
    }

    public SiteSousTypeDeclarationServerBean(SiteSousTypeDeclaration siteSousTypeDeclaration)
            throws PlatformException {
        super(siteSousTypeDeclaration);
    }

    @Override
    public void fill(SiteSousTypeDeclaration entity) {
        this.id = entity.getId();
        // Site and sub-type are read without a null check, so the entity must have both.
        this.site = entity.getSite().getId();
        this.sousTypeDeclaration = entity.getSousTypeDeclaration().getId();
        this.active = entity.isActive();
    }

    @Override
    public SiteSousTypeDeclaration create() throws PlatformException {
        SiteSousTypeDeclaration siteSousTypeDeclaration = new SiteSousTypeDeclaration();
        siteSousTypeDeclaration.setActive(active);
        // The id is copied through unchanged, so the rebuilt entity keeps the identifier the bean
        // was given.
        siteSousTypeDeclaration.setId(id);
        // Each end is fetched by id from its DAO, so the site and the sub-type have to be known
        // locally for the link to be complete.
        siteSousTypeDeclaration.setSite(SiteDAO.getInstance().findById(site));
        siteSousTypeDeclaration.setSousTypeDeclaration(SousTypeDeclarationDAO.getInstance().findById(sousTypeDeclaration));
        return siteSousTypeDeclaration;
    }

    @Override
    public SiteSousTypeDeclaration update(SiteSousTypeDeclaration entity) {
        // The entity is returned as it came, with no server id written and nothing saved.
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

    public Long getSousTypeDeclaration() {
        return sousTypeDeclaration;
    }

    public void setSousTypeDeclaration(Long sousTypeDeclaration) {
        this.sousTypeDeclaration = sousTypeDeclaration;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

}
