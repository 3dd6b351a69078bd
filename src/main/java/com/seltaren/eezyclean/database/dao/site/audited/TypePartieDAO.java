/*
 * Reads TypePartie rows and adds a lookup of the active parts within one TypeLieu; position is the
 * ordering field. Its entities are the key type for TypeElementDAO.findByTypePartie, one level
 * down.
 */
package com.seltaren.eezyclean.database.dao.site.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.site.audited.TypeLieu;
import com.seltaren.eezyclean.bean.site.audited.TypePartie;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class TypePartieDAO extends BaseActivatedDao<TypePartie>
{
    private static TypePartieDAO mDao = null;

    private TypePartieDAO()
    {
    }

    public static TypePartieDAO getInstance()
    {
        if (mDao == null)
        {
            mDao = new TypePartieDAO();
        }

        return mDao;
    }

    /**
     * Filters on type_lieu_id equal to the place type's id and on active = true; pTypeLieu must
     * not be null because getId is called on it.
     */
    public List<TypePartie> findByTypeLieu(TypeLieu pTypeLieu) throws DatabaseException
    {
        try
        {
            QueryBuilder<TypePartie, Object> lQB = getDao().queryBuilder();
            lQB.where().eq("type_lieu_id", pTypeLieu.getId()).and().eq("active", true);
            return lQB.query();
        }
        catch (SQLException lEx)
        {
            // The SQLException is wrapped in a DatabaseException with the search code.
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type partie", lEx);
        }
    }

    @Override
    protected String getOrberByFieldName()
    {
        return "position";
    }

    @Override
    protected Object getPurgeableId(TypePartie pEntity)
    {
        return null;
    }

    @Override
    public List<TypePartie> findPurgeable() throws DatabaseException
    {
        return null;
    }
}
