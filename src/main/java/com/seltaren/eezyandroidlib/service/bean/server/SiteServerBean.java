/*
 * Maps a site to plain fields plus its client's id. create makes a Site carrying the held id and
 * passes it to update, so both paths share the copying. update copies the scalar fields and then
 * resolves the client through ClientDAO, failing if it is missing. revision has accessors only;
 * neither fill nor update reads or writes it.
 */
package com.seltaren.eezyandroidlib.service.bean.server;

import com.seltaren.eezyandroidlib.database.dao.ClientDAO;
import com.seltaren.eezyandroidlib.entity.Client;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;

public class SiteServerBean extends AbstractServerBean<Site> {

    private Long id;

    private String name;

    private String code;

    private String description;

    /**
     * Carried only through its getter and setter; it is never copied to or from the Site entity.
     */
    private Long revision;

    private Long client;

    private boolean active;

    private boolean sensitive;

    public SiteServerBean() {
        super();
    }

    public SiteServerBean(Site site) throws PlatformException {
        super(site);
    }

    @Override
    public void fill(Site entity) {
        this.id = entity.getId();
        this.name = entity.getName();
        this.code = entity.getCode();
        this.description = entity.getDescription();
        this.active = entity.isActive();
        this.sensitive = entity.isSensitive();
        // Requires the site to have a client, because its id is read without a null check.
        this.client = entity.getClient().getId();
    }

    @Override
    public Site create() {
        Site entity = new Site();
        entity.setId(this.id);
        return update(entity);
    }

    @Override
    public Site update(Site entity) {
        entity.setActive(this.active);
        entity.setCode(this.code);
        entity.setDescription(this.description);
        entity.setName(this.name);
        entity.setSensitive(this.sensitive);

        Client client = null;
        try {
            // A missing client throws IllegalArgumentException, which escapes because only
            // DatabaseException is caught. A database failure is logged and rethrown as
            // IllegalStateException.
            client = ClientDAO.getInstance().findById(this.client);
            if (client == null) {
                throw new IllegalArgumentException(
                        "client with id " + this.client + " does not exists or has been deleted.");
            }
        } catch (DatabaseException e) {
            mLogger.error("Error in search bean.", e);
            throw new IllegalStateException("Error in search bean.", e);
        }
        entity.setClient(client);
        return entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Long getRevision() {
        return revision;
    }

    public void setRevision(Long revision) {
        this.revision = revision;
    }

    public boolean isSensitive() {
        return sensitive;
    }

    public void setSensitive(boolean sensitive) {
        this.sensitive = sensitive;
    }

    public Long getClient() {
        return client;
    }

    public void setClient(Long client) {
        this.client = client;
    }
}
