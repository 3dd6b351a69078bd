/*
 * Gives access to Consommable records through one shared DAO built on BaseActivatedDao; callers
 * obtain it from getInstance, which creates it on first use.
 */
package com.seltaren.eezyclean.database.dao.consommation.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.consommation.audited.Consommable;

import java.util.List;

public class ConsommableDAO extends BaseActivatedDao<Consommable> {

    private static ConsommableDAO mDao;

    private ConsommableDAO() {
    }

    /**
     * Creates the DAO on the first call and hands back that same instance held in mDao on every
     * later call.
     */
    public static ConsommableDAO getInstance() {
        if (mDao == null) {
            mDao = new ConsommableDAO();
        }

        return mDao;
    }

    @Override
    public List<Consommable> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        return null;
    }

    @Override
    protected Object getPurgeableId(Consommable e) {
        return null;
    }
}
