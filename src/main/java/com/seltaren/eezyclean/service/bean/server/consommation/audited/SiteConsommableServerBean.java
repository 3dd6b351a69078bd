/*
 * Converts a SiteConsommable entity to a flat form holding only ids and the active flag, and back
 * again. fill copies the entity's id, the ids of its site and consommable, and its flag into the
 * fields. create goes the other way: it builds a new entity and turns each stored id back into an
 * object through the SiteDAO and ConsommableDAO singletons. update returns the entity it is given
 * untouched, so these fields only reach an entity through create.
 */
package com.seltaren.eezyclean.service.bean.server.consommation.audited;

import com.seltaren.eezyandroidlib.database.dao.SiteDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.consommation.audited.SiteConsommable;
import com.seltaren.eezyclean.database.dao.consommation.audited.ConsommableDAO;

public class SiteConsommableServerBean extends AbstractServerBean<SiteConsommable> {

    private Long id;

    private Long site;

    private Long consommable;

    private boolean active;

    public SiteConsommableServerBean() {
        super();
    }

    public SiteConsommableServerBean(SiteConsommable siteConsommable) throws PlatformException {
        super(siteConsommable);
    }

    @Override
    public void fill(SiteConsommable siteConsommable) {
        this.id = siteConsommable.getId();
        this.site = siteConsommable.getSite().getId();
        // A missing consommable becomes a null id rather than a NullPointerException. The site has
        // no such guard, so fill throws on an entity whose site is null.
        this.consommable = siteConsommable.getConsommable() != null ? siteConsommable.getConsommable().getId() : null;
        this.active = siteConsommable.isActive();
    }

    @Override
    public SiteConsommable create() throws PlatformException {
        SiteConsommable siteConsommable = new SiteConsommable();
        siteConsommable.setActive(this.active);
        siteConsommable.setId(this.id);
        // The site and consommable are looked up again by id on every call, so the returned entity
        // carries whatever the DAOs find now, not the objects fill originally read.
        siteConsommable.setSite(SiteDAO.getInstance().findById(this.site));
        siteConsommable.setConsommable(ConsommableDAO.getInstance().findById(this.consommable));
        return siteConsommable;
    }

    @Override
    public SiteConsommable update(SiteConsommable siteConsommable) {
        return siteConsommable;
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

    public Long getConsommable() {
        return consommable;
    }

    public void setConsommable(Long consommable) {
        this.consommable = consommable;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

}
