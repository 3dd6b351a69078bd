package com.seltaren.eezyandroidlib.service.bean;

import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.seltaren.eezyandroidlib.exception.PlatformException;

/**
 * Body of a request or an answer of the server. The only JSON property of this base is data, the
 * server bean S built from an entity E.
 */
public abstract class AbstractServiceBean<S, E extends IEezyEntity> {

    protected S data;

    protected AbstractServiceBean() {
    }

    public S getData() {
        return data;
    }

    public void setData(S data) {
        this.data = data;
    }

    /**
     * Wraps the entity into data.
     */
    public abstract void fill(E entity) throws PlatformException;

    /**
     * Applies the server answer to the local entity.
     */
    public abstract E update(E entity) throws PlatformException;

    /**
     * Writes the received data into the local database.
     */
    public abstract void save() throws PlatformException;
}
