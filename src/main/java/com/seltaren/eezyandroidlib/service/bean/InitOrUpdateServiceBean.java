/*
 * Stores the core records gathered in a CoreServiceBeanManager together with subclass-specific
 * data inside one database transaction. save runs the manager's injectData and then
 * injectDataToSave, so the core rows already exist when the subclass writes.
 */
package com.seltaren.eezyandroidlib.service.bean;

import com.seltaren.eezyandroidlib.database.EezyDatabaseManager;
import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public abstract class InitOrUpdateServiceBean extends AbstractServiceBean {
    /**
     * Created empty for each instance; callers fill it through the getter or swap it with the
     * setter before calling save.
     */
    CoreServiceBeanManager coreBeanManager = new CoreServiceBeanManager();

    protected InitOrUpdateServiceBean() {
        super();
    }

    @Override
    public void fill(IEezyEntity tablet) {
        //nothing to do
    }





    @Override
    public void save() throws PlatformException {
        try {
            // ORMLite's callInTransaction commits only when the callable returns normally and
            // rolls back when it throws, so the core writes and the subclass writes are kept or
            // discarded together.
            TransactionManager.callInTransaction(EezyDatabaseManager.getInstance().getHelper().getConnectionSource(),
                    new Callable<Tablet>() {
                        public Tablet call() throws Exception {
                            coreBeanManager.injectData();
                            injectDataToSave();
                            return null;
                        }
                    });
        } catch (SQLException e) {
            // The SQLException is rethrown as a DatabaseException with the tablet-init code,
            // keeping the original as its cause.
            throw new DatabaseException(CodeException.UI_TABLET_INIT, "Error during init tablet", e);
        }
    }

    protected abstract void injectDataToSave() throws PlatformException;

    public CoreServiceBeanManager getCoreBeanManager() {
        return coreBeanManager;
    }

    public void setCoreBeanManager(CoreServiceBeanManager coreBeanManager) {
        this.coreBeanManager = coreBeanManager;
    }

}
