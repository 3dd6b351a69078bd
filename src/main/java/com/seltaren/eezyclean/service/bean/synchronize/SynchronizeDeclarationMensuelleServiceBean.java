/*
 * Synchronizes a monthly DeclarationMensuelle: fill builds a DeclarationMensuelleServerBean around
 * the entity and stores it in the inherited data field, which update then uses, so the two must be
 * called in that order.
 */
package com.seltaren.eezyclean.service.bean.synchronize;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBean;
import com.seltaren.eezyclean.bean.consommation.DeclarationMensuelle;
import com.seltaren.eezyclean.service.bean.server.consommation.DeclarationMensuelleServerBean;

public class SynchronizeDeclarationMensuelleServiceBean extends AbstractServiceBean<DeclarationMensuelleServerBean, DeclarationMensuelle> {


    @Override
    public void fill(DeclarationMensuelle entity) throws PlatformException {
        // Overwrites any wrapper left by an earlier fill, so only the latest entity's server bean
        // is used.
        data = new DeclarationMensuelleServerBean(entity);
    }

    @Override
    public DeclarationMensuelle update(DeclarationMensuelle entity) throws PlatformException {
        // The returned DeclarationMensuelle is the one produced by the server bean's update,
        // passed back unchanged.
        return data.update(entity);
    }

    @Override
    public void save() throws DatabaseException {

    }
}
