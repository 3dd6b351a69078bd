/*
 * Provides one shared BaseActivatedDao for Service rows with no extra queries; it names label as
 * the ordering field and returns null from both purge hooks. Service entities serve as the filter
 * key for queries in CreneauDAO and ServiceTypeLieuDAO.
 */
package com.seltaren.eezyclean.database.dao.site.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.site.audited.Service;

import java.util.List;

public class ServiceDAO extends BaseActivatedDao<Service>
{
    private static ServiceDAO mDao = null;

    private ServiceDAO()
    {
    }

    public static ServiceDAO getInstance()
    {
        if (mDao == null)
        {
            mDao = new ServiceDAO();
        }

        return mDao;
    }

    @Override
    protected String getOrberByFieldName()
    {
        // Field name the base class uses for ordering.
        return "label";
    }

    @Override
    protected Object getPurgeableId(Service pEntity)
    {
        return null;
    }

    @Override
    public List<Service> findPurgeable() throws DatabaseException
    {
        return null;
    }
}
