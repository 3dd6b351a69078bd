/*
 * Carries a SiteTypeDeclarationQuotidienne as plain values: its own id, the id of its site, the id
 * of its daily declaration type, and the active flag. fill takes these from a loaded entity.
 * create assembles a new entity from the current field values and fetches the site and type
 * through SiteDAO and TypeDeclarationQuotidienneDAO. So calling fill and then create yields a
 * separate entity rebuilt from the stored ids.
 */
package com.seltaren.eezyclean.service.bean.server.consommation.audited;

import com.seltaren.eezyandroidlib.database.dao.SiteDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.consommation.audited.SiteTypeDeclarationQuotidienne;
import com.seltaren.eezyclean.database.dao.consommation.audited.TypeDeclarationQuotidienneDAO;

public class SiteTypeDeclarationQuotidienneServerBean extends AbstractServerBean<SiteTypeDeclarationQuotidienne> {

    private Long id;

    private Long site;

    private Long typeDeclarationQuotidienne;

    private boolean active;

    public SiteTypeDeclarationQuotidienneServerBean() {
        super();
    }

    public SiteTypeDeclarationQuotidienneServerBean(SiteTypeDeclarationQuotidienne siteTypeDeclarationQuotidienne) throws PlatformException {
        super(siteTypeDeclarationQuotidienne);
    }

    @Override
    public void fill(SiteTypeDeclarationQuotidienne siteTypeDeclarationQuotidienne) {
        this.id = siteTypeDeclarationQuotidienne.getId();
        // getSite() and getTypeDeclarationQuotidienne() are both called on unchecked references. A
        // null site or type stops fill with a NullPointerException before the active flag is
        // copied.
        this.site = siteTypeDeclarationQuotidienne.getSite().getId();
        this.typeDeclarationQuotidienne = siteTypeDeclarationQuotidienne.getTypeDeclarationQuotidienne().getId();
        this.active = siteTypeDeclarationQuotidienne.isActive();
    }

    @Override
    public SiteTypeDeclarationQuotidienne create() throws PlatformException {
        SiteTypeDeclarationQuotidienne siteTypeDeclarationQuotidienne = new SiteTypeDeclarationQuotidienne();
        // Fields never set by fill or a setter keep Java defaults here: null ids and a false
        // active flag.
        siteTypeDeclarationQuotidienne.setActive(this.active);
        siteTypeDeclarationQuotidienne.setId(this.id);
        siteTypeDeclarationQuotidienne.setSite(SiteDAO.getInstance().findById(this.site));
        siteTypeDeclarationQuotidienne.setTypeDeclarationQuotidienne(TypeDeclarationQuotidienneDAO.getInstance().findById(this.typeDeclarationQuotidienne));
        return siteTypeDeclarationQuotidienne;
    }

    /**
     * Hands back its argument unchanged and applies nothing from the fields.
     */
    @Override
    public SiteTypeDeclarationQuotidienne update(SiteTypeDeclarationQuotidienne siteTypeDeclarationQuotidienne) {
        return siteTypeDeclarationQuotidienne;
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

    public Long getTypeDeclarationQuotidienne() {
        return typeDeclarationQuotidienne;
    }

    public void setTypeDeclarationQuotidienne(Long typeDeclarationQuotidienne) {
        this.typeDeclarationQuotidienne = typeDeclarationQuotidienne;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

}
