/*
 * Synchronizes a ControleContradictoire: fill wraps it in a ControleContradictoireServerBean kept
 * in the inherited data field, and update delegates to that wrapper, so fill must come first.
 */
package com.seltaren.eezyclean.service.bean.synchronize;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBean;
import com.seltaren.eezyclean.bean.ctrlcont.ControleContradictoire;
import com.seltaren.eezyclean.service.bean.server.ctrlcont.ControleContradictoireServerBean;

public class SynchronizeCtrlContServiceBean extends AbstractServiceBean<ControleContradictoireServerBean, ControleContradictoire> {

    @Override
    public void fill(ControleContradictoire entity) throws PlatformException {
        // A new wrapper is built on every fill and the previous one is replaced.
        data = new ControleContradictoireServerBean(entity);
    }

    @Override
    public ControleContradictoire update(ControleContradictoire entity) throws PlatformException {
        // The caller receives the server bean's result as is; this method adds no handling of its
        // own around the delegated update.
        return data.update(entity);
    }

    @Override
    public void save() throws DatabaseException {

    }
}
