/*
 * Reads ServiceTypeLieu link rows. findByServiceQueryBuilder returns a query builder that has not
 * been run; it selects active links, optionally only those of one service. TypeLieuDAO joins this
 * builder into its own query to list the place types of a service.
 */
package com.seltaren.eezyclean.database.dao.site.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.seltaren.eezyclean.bean.site.audited.ServiceTypeLieu;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class ServiceTypeLieuDAO extends BaseActivatedDao<ServiceTypeLieu>
{
    private static ServiceTypeLieuDAO mDao = null;

    private ServiceTypeLieuDAO()
    {
    }

    public static ServiceTypeLieuDAO getInstance()
    {
        if (mDao == null)
        {
            mDao = new ServiceTypeLieuDAO();
        }

        return mDao;
    }

    /**
     * Returns the builder rather than a list, so that a caller can join it or add more clauses.
     */
    public QueryBuilder<ServiceTypeLieu, Object> findByServiceQueryBuilder(Service pService) throws DatabaseException
    {
        try
        {
            QueryBuilder<ServiceTypeLieu, Object> lQB = getDao().queryBuilder();
            Where<ServiceTypeLieu, Object> lW = lQB.where();

            // A null service leaves out the service filter, so the builder matches all active
            // links.
            if (pService != null)
            {
                lW.eq("service_id", pService.getId());
                // and() is added only after a first condition exists, so the active clause
                // completes a valid expression in both branches.
                lW.and();
            }

            // The active filter applies in every case, with or without a service.
            lW.eq("active", true);

            return lQB;
        }
        catch (SQLException lEx)
        {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search serviceTypeLieu", lEx);
        }
    }

    @Override
    protected String getOrberByFieldName()
    {
        // Ordering field for the base class.
        return "position";
    }

    @Override
    protected Object getPurgeableId(ServiceTypeLieu pEntity)
    {
        return null;
    }

    @Override
    public List<ServiceTypeLieu> findPurgeable() throws DatabaseException
    {
        return null;
    }
}
