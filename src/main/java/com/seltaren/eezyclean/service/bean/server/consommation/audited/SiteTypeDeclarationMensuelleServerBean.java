/*
 * Flattens a SiteTypeDeclarationMensuelle entity into its id, the ids of its site and monthly
 * declaration type, and its active flag, and rebuilds an entity from those values. fill reads from
 * an existing entity. create reads only the fields, whether fill or the setters put them there,
 * and resolves the two links by id through SiteDAO and TypeDeclarationMensuelleDAO.
 */
package com.seltaren.eezyclean.service.bean.server.consommation.audited;

import com.seltaren.eezyandroidlib.database.dao.SiteDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.consommation.audited.SiteTypeDeclarationMensuelle;
import com.seltaren.eezyclean.database.dao.consommation.audited.TypeDeclarationMensuelleDAO;

public class SiteTypeDeclarationMensuelleServerBean extends AbstractServerBean<SiteTypeDeclarationMensuelle> {

    private Long id;

    private Long site;

    private Long typeDeclarationMensuelle;

    private boolean active;

    public SiteTypeDeclarationMensuelleServerBean() {
        super();
    }

    public SiteTypeDeclarationMensuelleServerBean(SiteTypeDeclarationMensuelle siteTypeDeclarationMensuelle) throws PlatformException {
        super(siteTypeDeclarationMensuelle);
    }

    @Override
    public void fill(SiteTypeDeclarationMensuelle siteTypeDeclarationMensuelle) {
        this.id = siteTypeDeclarationMensuelle.getId();
        // Both links are dereferenced without a null check, unlike the consommable in
        // SiteConsommableServerBean. An entity lacking a site or a type therefore makes fill throw
        // a NullPointerException.
        this.site = siteTypeDeclarationMensuelle.getSite().getId();
        this.typeDeclarationMensuelle = siteTypeDeclarationMensuelle.getTypeDeclarationMensuelle().getId();
        this.active = siteTypeDeclarationMensuelle.isActive();
    }

    @Override
    public SiteTypeDeclarationMensuelle create() throws PlatformException {
        // Each call returns a new instance. Its id is copied from the field, which stays null if
        // neither fill nor setId has set it.
        SiteTypeDeclarationMensuelle siteTypeDeclarationMensuelle = new SiteTypeDeclarationMensuelle();
        siteTypeDeclarationMensuelle.setActive(this.active);
        siteTypeDeclarationMensuelle.setId(this.id);
        siteTypeDeclarationMensuelle.setSite(SiteDAO.getInstance().findById(this.site));
        siteTypeDeclarationMensuelle.setTypeDeclarationMensuelle(TypeDeclarationMensuelleDAO.getInstance().findById(this.typeDeclarationMensuelle));
        return siteTypeDeclarationMensuelle;
    }

    /**
     * The entity comes back exactly as received; none of this bean's fields are written into it.
     */
    @Override
    public SiteTypeDeclarationMensuelle update(SiteTypeDeclarationMensuelle siteTypeDeclarationMensuelle) {
        return siteTypeDeclarationMensuelle;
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

    public Long getTypeDeclarationMensuelle() {
        return typeDeclarationMensuelle;
    }

    public void setTypeDeclarationMensuelle(Long typeDeclarationMensuelle) {
        this.typeDeclarationMensuelle = typeDeclarationMensuelle;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

}
