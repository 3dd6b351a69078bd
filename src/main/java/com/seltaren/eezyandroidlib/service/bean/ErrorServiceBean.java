/*
 * Wraps an error entity in an ErrorServerBean held as the bean's data; save has an empty body, so
 * nothing here writes to the database.
 */
package com.seltaren.eezyandroidlib.service.bean;

import com.seltaren.eezyandroidlib.entity.EezyError;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.ErrorServerBean;

public class ErrorServiceBean extends AbstractServiceBean<ErrorServerBean, EezyError> {

    @Override
    public void fill(EezyError error) throws PlatformException {
        data = new ErrorServerBean(error);
    }

    @Override
    public EezyError update(EezyError error) throws PlatformException {
        // Relies on fill having set data to a server bean built from an error.
        return data.update(error);
    }



    @Override
    public void save() throws DatabaseException {

    }

}
