/*
 * Keeps one data-access object for PeriodiciteElement and adds a lookup of the active elements
 * that belong to one Periodicite. The base-class hooks name position as the field.
 */
package com.seltaren.eezyclean.database.dao.audit.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.audit.audited.Periodicite;
import com.seltaren.eezyclean.bean.audit.audited.PeriodiciteElement;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class PeriodiciteElementDAO extends BaseActivatedDao<PeriodiciteElement> {
    private static PeriodiciteElementDAO mDao;

    private PeriodiciteElementDAO() {
    }

    /**
     * The first call creates the instance, and each later call returns the stored one.
     */
    public static PeriodiciteElementDAO getInstance() {
        if (mDao == null) {
            mDao = new PeriodiciteElementDAO();
        }

        return mDao;
    }

    /**
     * The periodicite argument must not be null, because its id is read before any query runs and
     * a null value throws NullPointerException.
     */
    public List<PeriodiciteElement> findBy(Periodicite periodicite) throws DatabaseException {
        try {
            QueryBuilder<PeriodiciteElement, Object> queryBuilder = getDao().queryBuilder();
            // Matches periodicite_id against the parent's id and keeps only rows whose active flag
            // is true. No orderBy is set, so rows come back in the database's own order.
            queryBuilder.where().eq("periodicite_id", periodicite.getId()).and().eq("active", true);
            return queryBuilder.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type theme", e);
        }
    }

    @Override
    public List<PeriodiciteElement> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        return "position";
    }

    @Override
    protected Object getPurgeableId(PeriodiciteElement entity) {
        return null;
    }
}
