/*
 * Keeps one data-access object for Processus and adds a lookup of processes filtered by an
 * employee's permissions on a site. TypeControlHelper builds that filter, and this class adds
 * ordering and de-duplication.
 */
package com.seltaren.eezyclean.database.dao.common.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.helper.TypeControlHelper;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class ProcessusDAO extends BaseActivatedDao<Processus> {
    private static ProcessusDAO mDao;

    private ProcessusDAO() {
    }

    /**
     * Creates the DAO on the first call and returns the stored instance afterwards.
     */
    public static ProcessusDAO getInstance() {
        if (mDao == null) {
            mDao = new ProcessusDAO();
        }

        return mDao;
    }

    /**
     * Hands the empty query builder, the permission list and the site to TypeControlHelper, which
     * writes the where clause. What is filtered therefore depends entirely on that helper.
     */
    public List<Processus> findByEmployeePermissions(List<Permission> permissions, Site site) throws DatabaseException {
        try {
            QueryBuilder<Processus, Object> queryBuilder = getDao().queryBuilder();
            TypeControlHelper.getWhereClauseProcessusPermission(queryBuilder, permissions, site);
            // The ascending position order and distinct are applied after the helper has shaped
            // the query, so they hold whatever where clause it adds.
            queryBuilder.orderBy("position", true);
            queryBuilder.distinct();
            return queryBuilder.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search all Processus", e);
        }
    }

    @Override
    public List<Processus> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        return "position";
    }

    @Override
    protected Object getPurgeableId(Processus entity) {
        return null;
    }
}
