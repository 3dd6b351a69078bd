/*
 * Reads TypeLieu rows and lists the ones offered by a service by joining to the ServiceTypeLieu
 * query built in ServiceTypeLieuDAO, with the result sorted by label.
 */
package com.seltaren.eezyclean.database.dao.site.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.seltaren.eezyclean.bean.site.audited.TypeLieu;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class TypeLieuDAO extends BaseActivatedDao<TypeLieu>
{
    private static TypeLieuDAO mDao = null;

    private TypeLieuDAO()
    {
    }

    public static TypeLieuDAO getInstance()
    {
        if (mDao == null)
        {
            mDao = new TypeLieuDAO();
        }

        return mDao;
    }

    public List<TypeLieu> findByService(Service pService) throws DatabaseException
    {
        try
        {
            QueryBuilder<TypeLieu, Object> lQB = getDao().queryBuilder();
            // The join keeps only the TypeLieu rows that have an active ServiceTypeLieu link,
            // limited to pService when it is not null; ORMLite derives the join condition from the
            // foreign field between the two entities.
            lQB.join(ServiceTypeLieuDAO.getInstance().findByServiceQueryBuilder(pService));
            // Sorts by label ascending, so a null service returns every linked place type in
            // alphabetical order.
            lQB.orderBy("label", true);

            return lQB.query();
        }
        catch (SQLException lEx)
        {
            // Failures from building the join or running the query are both reported as one
            // DatabaseException.
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search typeLieu", lEx);
        }
    }

    @Override
    protected String getOrberByFieldName()
    {
        return "label";
    }

    @Override
    protected Object getPurgeableId(TypeLieu pEntity)
    {
        return null;
    }

    @Override
    public List<TypeLieu> findPurgeable() throws DatabaseException
    {
        return null;
    }
}
