/*
 * Synchronizes an Audit: fill wraps the entity in an AuditServerBean stored in the inherited data
 * field, and update hands work to that wrapper, so fill has to run before update.
 */
package com.seltaren.eezyclean.service.bean.synchronize;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBean;
import com.seltaren.eezyclean.bean.audit.Audit;
import com.seltaren.eezyclean.service.bean.server.audit.AuditServerBean;

public class SynchronizeAuditServiceBean extends AbstractServiceBean<AuditServerBean, Audit> {


    @Override
    public void fill(Audit entity) throws PlatformException {
        // Each call replaces the previous wrapper, so a later update goes through the server bean
        // built from the most recently filled entity.
        data = new AuditServerBean(entity);
    }

    @Override
    public Audit update(Audit entity) throws PlatformException {
        return data.update(entity);
    }

    @Override
    public void save() throws DatabaseException {

    }
}
