/*
 * Gives access to SiteConsommable records through one shared DAO built on BaseActivatedDao;
 * callers obtain it from getInstance, which creates it on first use.
 */
package com.seltaren.eezyclean.database.dao.consommation.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.consommation.audited.SiteConsommable;

import java.util.List;

public class SiteConsommableDAO extends BaseActivatedDao<SiteConsommable> {

    private static SiteConsommableDAO mDao;

    /**
     * Private, so instances come only from getInstance.
     */
    private SiteConsommableDAO() {
    }

    /**
     * Builds the DAO on the first call; later calls return the instance kept in mDao.
     */
    public static SiteConsommableDAO getInstance() {
        if (mDao == null) {
            mDao = new SiteConsommableDAO();
        }

        return mDao;
    }


    @Override
    public List<SiteConsommable> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        return null;
    }

    @Override
    protected Object getPurgeableId(SiteConsommable e) {
        return null;
    }
}
