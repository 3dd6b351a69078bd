/*
 * Synchronizes a planning Creneau: fill wraps the entity in a CreneauServerBean stored in the
 * inherited data field, and update goes through that wrapper, so fill must be called before
 * update.
 */
package com.seltaren.eezyclean.service.bean.synchronize;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBean;
import com.seltaren.eezyclean.bean.planning.audited.Creneau;
import com.seltaren.eezyclean.service.bean.server.planning.audited.CreneauServerBean;

public class SynchronizePlanningServiceBean extends AbstractServiceBean<CreneauServerBean, Creneau> {


    @Override
    public void fill(Creneau entity) throws PlatformException {
        // A fresh wrapper replaces the previous one on every call, so update acts on the last
        // filled slot.
        data = new CreneauServerBean(entity);
    }

    @Override
    public Creneau update(Creneau entity) throws PlatformException {
        // Returns the Creneau produced by the server bean's update, without changes.
        return data.update(entity);
    }

    @Override
    public void save() throws DatabaseException {

    }
}
