/*
 * Reads TypeElement rows and adds a lookup of the active elements that belong to one TypePartie;
 * position is the ordering field. Together with TypePartieDAO and
 * TypeElementTypeCritereEvaluationDAO, it forms a chain of lookups from place type down to
 * evaluation criteria.
 */
package com.seltaren.eezyclean.database.dao.site.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.site.audited.TypeElement;
import com.seltaren.eezyclean.bean.site.audited.TypePartie;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class TypeElementDAO extends BaseActivatedDao<TypeElement>
{
    private static TypeElementDAO mDao = null;

    private TypeElementDAO()
    {
    }

    public static TypeElementDAO getInstance()
    {
        if (mDao == null)
        {
            mDao = new TypeElementDAO();
        }

        return mDao;
    }

    /**
     * Filters on type_partie_id equal to the part's id and on active = true; pTypePartie must not
     * be null because getId is called on it.
     */
    public List<TypeElement> findByTypePartie(TypePartie pTypePartie) throws DatabaseException
    {
        try
        {
            QueryBuilder<TypeElement, Object> lQB = getDao().queryBuilder();
            lQB.where().eq("type_partie_id", pTypePartie.getId()).and().eq("active", true);
            return lQB.query();
        }
        catch (SQLException lEx)
        {
            // The SQLException is wrapped with the search code so callers catch only
            // DatabaseException.
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type element", lEx);
        }

    }

    @Override
    protected String getOrberByFieldName()
    {
        // Ordering field for the base class.
        return "position";
    }

    @Override
    protected Object getPurgeableId(TypeElement pEntity)
    {
        return null;
    }

    @Override
    public List<TypeElement> findPurgeable() throws DatabaseException
    {
        return null;
    }
}
