/*
 * Writes a tablet and its last-request records, then the subclass's own data, in one database
 * transaction. Unlike CoreServiceBeanManager it does no lookup first: each entity is built with
 * create() and handed straight to createOrUpdate. fill and update do nothing with their input, so
 * the only data path is the setters followed by save.
 */
package com.seltaren.eezyandroidlib.service.bean;

import com.seltaren.eezyandroidlib.database.EezyDatabaseManager;
import com.seltaren.eezyandroidlib.database.dao.TabletDAO;
import com.seltaren.eezyandroidlib.database.dao.TabletLastRequestDAO;
import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.TabletLastRequestServerBean;
import com.seltaren.eezyandroidlib.service.bean.server.TabletServerBean;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class InitOrUpdateSuccessfulServiceBean extends AbstractServiceBean {

    /**
     * Optional; when null, save writes no tablet and the callable returns null.
     */
    private TabletServerBean tablet;

    /**
     * Empty by default; a null or empty list skips the last-request step.
     */
    private List<TabletLastRequestServerBean> tabletLastRequests = new ArrayList<TabletLastRequestServerBean>();

    protected InitOrUpdateSuccessfulServiceBean() {
        super();
    }

    @Override
    public void fill(IEezyEntity tablet) {
        //nothing to do
    }

    @Override
    public IEezyEntity update(IEezyEntity entity) throws PlatformException {
        // nothing to do
        return entity;
    }

    @Override
    public void save() throws DatabaseException {
        try {
            TransactionManager.callInTransaction(EezyDatabaseManager.getInstance().getHelper().getConnectionSource(),
                    new Callable<Tablet>() {
                        public Tablet call() throws Exception {
                            //save tablet
                            Tablet t = null;
                            if (tablet != null) {
                                // Built from the bean without reading any stored tablet, so
                                // createOrUpdate receives only the bean's values and no stored
                                // fields are merged in.
                                t = tablet.create();
                                TabletDAO.getInstance().createOrUpdate(t);
                            }
                            //create tablet last requests if is not null
                            if (tabletLastRequests != null && !tabletLastRequests.isEmpty()) {
                                for (TabletLastRequestServerBean tabletLastRequestServerBean : tabletLastRequests) {
                                    // Each last request is also created fresh from its bean and
                                    // written without a prior lookup.
                                    TabletLastRequestDAO.getInstance().createOrUpdate(tabletLastRequestServerBean.create());
                                }
                            }
                            // Runs last, after the tablet and last requests are written and inside
                            // the same transaction, so an exception here rolls those writes back
                            // too.
                            injectDataToSave();
                            // save ignores callInTransaction's result, so this tablet is not
                            // passed on to the caller.
                            return t;
                        }
                    });
        } catch (SQLException e) {
            // SQL failures become a DatabaseException with the tablet-init code, the same wrapping
            // InitOrUpdateServiceBean uses.
            throw new DatabaseException(CodeException.UI_TABLET_INIT, "Error during init tablet", e);
        }
    }

    /**
     * Declares only DatabaseException, which is narrower than the PlatformException allowed in
     * InitOrUpdateServiceBean.
     */
    protected abstract void injectDataToSave() throws DatabaseException;

    public TabletServerBean getTablet() {
        return tablet;
    }

    public void setTablet(TabletServerBean tablet) {
        this.tablet = tablet;
    }

    public List<TabletLastRequestServerBean> getTabletLastRequests() {
        return tabletLastRequests;
    }

    public void setTabletLastRequests(List<TabletLastRequestServerBean> tabletLastRequests) {
        this.tabletLastRequests = tabletLastRequests;
    }
}
