package com.seltaren.eezyandroidlib.service.bean.server;

import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;

/**
 * Transfer form of one entity. Subclasses hold the JSON properties; this base has none.
 */
public abstract class AbstractServerBean<T extends IEezyEntity> {

    protected static final Logger mLogger = Logger.getLogger(AbstractServerBean.class);

    protected AbstractServerBean() {
        init();
    }

    /**
     * init runs before fill, so the lists it creates exist when fill appends to them.
     */
    protected AbstractServerBean(T entity) throws PlatformException {
        init();
        fill(entity);
    }

    /**
     * Hook run by both constructors, before fill. Nothing to do by default.
     */
    protected void init() {
    }

    /**
     * Copies the entity into this bean.
     */
    public abstract void fill(T entity) throws PlatformException;

    /**
     * Builds a new entity from this bean.
     */
    public abstract T create() throws PlatformException;

    /**
     * Merges this bean into an existing entity.
     */
    public abstract T update(T entity) throws PlatformException;
}
