/*
 * Synchronizes a File: fill wraps it in a FileServerBean in the inherited data field, and update
 * clears the entity's updated flag before delegating to that wrapper, so fill must run first.
 */
package com.seltaren.eezyclean.service.bean.synchronize;

import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBean;
import com.seltaren.eezyandroidlib.service.bean.server.FileServerBean;

public class SynchronizeFileServiceBean extends AbstractServiceBean<FileServerBean, File> {


    @Override
    public void fill(File entity) throws PlatformException {
        data = new FileServerBean(entity);
    }

    @Override
    public File update(File entity) throws PlatformException {
        // The flag is cleared on the caller's own object before the server bean runs, so the
        // entity reaches data.update already marked as not updated.
        entity.setUpdated(false);
        return data.update(entity);
    }

    @Override
    public void save() throws DatabaseException {

    }
}
