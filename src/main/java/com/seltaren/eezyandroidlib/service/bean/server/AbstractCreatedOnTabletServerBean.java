/*
 * Base for server beans whose entities carry both a server id and a UUID. fill copies those two
 * values off an entity, keeping the UUID as a string. create rebuilds them onto a blank entity
 * supplied by getEntity(). update first checks that the entity's UUID equals the held one, then
 * stamps the server id and saves through the DAO from getInstanceDao(). Subclasses add their own
 * fields by calling super.fill and super.create before copying the rest.
 */
package com.seltaren.eezyandroidlib.service.bean.server;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.UUID;

public abstract class AbstractCreatedOnTabletServerBean<T extends AbstractDataEntity, D extends BaseSynchronizedDao>
        extends AbstractServerBean<T> {

    protected Long idOnServer;
    /**
     * Held as text and parsed with UUID.fromString in update and create, so it must hold a valid
     * UUID string whenever those parse it.
     */
    protected String uuid;

    protected AbstractCreatedOnTabletServerBean() {

    }

    /**
     * Reads the same two values that fill reads; an entity with no UUID leaves uuid null.
     */
    protected AbstractCreatedOnTabletServerBean(final T entity) throws PlatformException {
        super(entity);
        idOnServer = entity.getIdOnServer();
        if (entity.getUuid() != null) {
            uuid = entity.getUuid().toString();
        }
    }

    public Long getIdOnServer() {
        return idOnServer;
    }

    public String getUuid() {
        return uuid;
    }

    public void setIdOnServer(Long idOnServer) {
        this.idOnServer = idOnServer;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Precondition: uuid is set, since it is parsed for the comparison. A null entity or a UUID
     * mismatch throws IllegalArgumentException before anything is written. Only the server id is
     * copied onto the entity before saveSynchronized persists it.
     */
    @Override
    public T update(T entity) throws PlatformException {
        if (entity == null) {
            throw new IllegalArgumentException("Bean can't be null");
        }
        if (entity.getUuid().compareTo(UUID.fromString(uuid)) != 0) {
            throw new IllegalArgumentException("The id of bean '" + entity.getId() +
                                               "' is not the same as the id of ServerBean " + uuid);
        }
        entity.setIdOnServer(idOnServer);
        getInstanceDao().saveSynchronized(entity);
        return entity;
    }

    @Override
    public void fill(T entity) throws PlatformException {
        idOnServer = entity.getIdOnServer();
        if (entity.getUuid() != null) {
            uuid = entity.getUuid().toString();
        }
    }

    /**
     * The server id is copied even when null. The UUID is set only when one is held; otherwise the
     * entity keeps whatever UUID getEntity() gave it.
     */
    @Override
    public T create() throws PlatformException {
        T entity = getEntity();
        entity.setIdOnServer(idOnServer);
        if (uuid != null) {
            entity.setUuid(UUID.fromString(uuid));
        }
        return entity;
    }

    @JsonIgnore
    protected abstract T getEntity() throws PlatformException;

    @JsonIgnore
    protected abstract D getInstanceDao();
}
