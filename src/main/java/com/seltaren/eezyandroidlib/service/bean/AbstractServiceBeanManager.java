package com.seltaren.eezyandroidlib.service.bean;

import com.seltaren.eezyandroidlib.exception.PlatformException;

/**
 * Holds the server beans of one data area of an init or update answer.
 */
public abstract class AbstractServiceBeanManager {

    /**
     * Writes the received server beans into the local database.
     */
    public abstract void injectData() throws PlatformException;
}
