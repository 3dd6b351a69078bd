/*
 * Reads TypeSeuil rows on top of BaseActivatedDao and adds a lookup of the active rows tied to one
 * TypeEvaluation. It names position as the ordering field and returns null from both purge hooks.
 * The instance is created on the first getInstance call and reused after that.
 */
package com.seltaren.eezyclean.database.dao.evaluation.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.evaluation.audited.TypeEvaluation;
import com.seltaren.eezyclean.bean.evaluation.audited.TypeSeuil;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class TypeSeuilDAO extends BaseActivatedDao<TypeSeuil>
{
    private static TypeSeuilDAO mDao = null;

    private TypeSeuilDAO()
    {
    }

    public static TypeSeuilDAO getInstance()
    {
        if (mDao == null)
        {
            mDao = new TypeSeuilDAO();
        }

        return mDao;
    }

    /**
     * Builds an ORMLite query with type_evaluation_id equal to the evaluation's id and active =
     * true, then runs it; pTypeEvaluation must not be null because getId is called on it.
     */
    public List<TypeSeuil> findBy(TypeEvaluation pTypeEvaluation) throws DatabaseException
    {
        try
        {
            QueryBuilder<TypeSeuil, Object> lQB = getDao().queryBuilder();
            lQB.where().eq("type_evaluation_id", pTypeEvaluation.getId()).and().eq("active", true);
            return lQB.query();
        }
        catch (SQLException lEx)
        {
            // Any SQLException is wrapped in a DatabaseException with the search code, so callers
            // handle a single exception type.
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type seuil", lEx);
        }
    }


    @Override
    protected String getOrberByFieldName()
    {
        // Field name the base class uses for ordering; it must match the mapped column.
        return "position";
    }

    @Override
    protected Object getPurgeableId(TypeSeuil pEntity)
    {
        return null;
    }

    @Override
    public List<TypeSeuil> findPurgeable() throws DatabaseException
    {
        return null;
    }
}
