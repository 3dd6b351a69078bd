/*
 * Synchronizes a Declaration: fill wraps the entity in a DeclarationServerBean held in the
 * inherited data field, and update works only through that wrapper, so fill has to be called
 * first.
 */
package com.seltaren.eezyclean.service.bean.synchronize;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBean;
import com.seltaren.eezyclean.bean.declaration.Declaration;
import com.seltaren.eezyclean.service.bean.server.declaration.DeclarationServerBean;

public class SynchronizeDeclarationServiceBean extends AbstractServiceBean<DeclarationServerBean, Declaration> {


    @Override
    public void fill(Declaration entity) throws PlatformException {
        // Replaces the wrapper from any earlier fill with one built from this entity.
        data = new DeclarationServerBean(entity);
    }

    @Override
    public Declaration update(Declaration entity) throws PlatformException {
        // The result is the server bean's returned Declaration, passed straight back to the
        // caller.
        return data.update(entity);
    }

    @Override
    public void save() throws DatabaseException {

    }
}
