/*
 * Synchronizes a daily DeclarationQuotidienne: fill builds a DeclarationQuotidienneServerBean from
 * the entity into the inherited data field, and update delegates to it, so fill must precede
 * update.
 */
package com.seltaren.eezyclean.service.bean.synchronize;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBean;
import com.seltaren.eezyclean.bean.consommation.DeclarationQuotidienne;
import com.seltaren.eezyclean.service.bean.server.consommation.DeclarationQuotidienneServerBean;

public class SynchronizeDeclarationQuotidienneServiceBean extends AbstractServiceBean<DeclarationQuotidienneServerBean, DeclarationQuotidienne> {


    @Override
    public void fill(DeclarationQuotidienne entity) throws PlatformException {
        // Each fill discards the wrapper from the previous call, so update always acts through the
        // bean built last.
        data = new DeclarationQuotidienneServerBean(entity);
    }

    @Override
    public DeclarationQuotidienne update(DeclarationQuotidienne entity) throws PlatformException {
        // Returns the server bean's update result directly, with no further processing here.
        return data.update(entity);
    }

    @Override
    public void save() throws DatabaseException {

    }
}
