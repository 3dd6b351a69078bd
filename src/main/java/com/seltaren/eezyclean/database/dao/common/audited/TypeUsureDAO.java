/*
 * Gives TypeUsure entities one shared data-access object on BaseActivatedDao and implements only
 * the hooks the base class requires.
 */
package com.seltaren.eezyclean.database.dao.common.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.common.TypeUsure;

import java.util.List;

public class TypeUsureDAO extends BaseActivatedDao<TypeUsure> {
    private static TypeUsureDAO mDao;

    private TypeUsureDAO() {
    }

    /**
     * The first call builds the instance, and later calls return that same object.
     */
    public static TypeUsureDAO getInstance() {
        if (mDao == null) {
            mDao = new TypeUsureDAO();
        }

        return mDao;
    }

    @Override
    public List<TypeUsure> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        // Names no field for the base class, unlike most DAOs here, which return position or
        // label.
        return null;
    }

    @Override
    protected Object getPurgeableId(TypeUsure entity) {
        return null;
    }
}
