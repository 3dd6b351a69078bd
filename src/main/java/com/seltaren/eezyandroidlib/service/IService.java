package com.seltaren.eezyandroidlib.service;

import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBean;
import com.seltaren.eezyandroidlib.service.bean.ErrorServiceBean;

/**
 * Calls the application makes to its server.
 */
public interface IService {

    /**
     * Initialises the tablet with the code and secret typed by the user.
     *
     * @return the tablet confirmed by the server
     */
    Tablet initTablet(String tabletCode, String tabletSecret) throws PlatformException;

    /**
     * Pulls the changes newer than the given revision.
     *
     * @return the updated tablet, or null when there is nothing to update
     */
    Tablet updateTablet(long revisionCoreTablet) throws PlatformException;

    /**
     * Sends one synchronisation bean; the answer is a bean of the same class.
     */
    AbstractServiceBean synchronize(AbstractServiceBean synchroBean) throws PlatformException;

    /**
     * Sends one error report.
     */
    ErrorServiceBean synchronizeError(ErrorServiceBean errorBean) throws PlatformException;
}
