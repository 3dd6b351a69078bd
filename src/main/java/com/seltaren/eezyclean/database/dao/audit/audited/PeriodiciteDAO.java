/*
 * Gives Periodicite entities one shared data-access object on top of BaseActivatedDao, filling in
 * the base-class hooks and naming label as the field.
 */
package com.seltaren.eezyclean.database.dao.audit.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.audit.audited.Periodicite;

import java.util.List;

public class PeriodiciteDAO extends BaseActivatedDao<Periodicite> {
    /**
     * Holds the single instance once getInstance has created it.
     */
    private static PeriodiciteDAO mDao;

    private PeriodiciteDAO() {
    }

    /**
     * The first call builds the DAO, and later calls hand back the stored object.
     */
    public static PeriodiciteDAO getInstance() {
        if (mDao == null) {
            mDao = new PeriodiciteDAO();
        }

        return mDao;
    }

    @Override
    public List<Periodicite> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        // Periodicite rows are keyed to label here, while most sibling DAOs use position.
        return "label";
    }

    @Override
    protected Object getPurgeableId(Periodicite entity) {
        return null;
    }
}
