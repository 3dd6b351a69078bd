/*
 * Reads the link rows between TypeElement and TypeCritereEvaluation and returns the active ones
 * attached to a given element; position is the ordering field. This is the last step of the
 * TypeLieu, TypePartie and TypeElement lookup chain in these DAOs. The instance is created on the
 * first getInstance call and reused after that.
 */
package com.seltaren.eezyclean.database.dao.site.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.site.audited.TypeElement;
import com.seltaren.eezyclean.bean.site.audited.TypeElementTypeCritereEvaluation;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class TypeElementTypeCritereEvaluationDAO extends BaseActivatedDao<TypeElementTypeCritereEvaluation>
{
    private static TypeElementTypeCritereEvaluationDAO mDao = null;

    private TypeElementTypeCritereEvaluationDAO()
    {
    }

    public static TypeElementTypeCritereEvaluationDAO getInstance()
    {
        if (mDao == null)
        {
            mDao = new TypeElementTypeCritereEvaluationDAO();
        }

        return mDao;
    }

    /**
     * Matches type_element_id to the element's id and keeps only active rows; a null pTypeElement
     * fails on getId before any query runs.
     */
    public List<TypeElementTypeCritereEvaluation> findByTypeElement(TypeElement pTypeElement) throws DatabaseException
    {
        try
        {
            QueryBuilder<TypeElementTypeCritereEvaluation, Object> lQB = getDao().queryBuilder();
            lQB.where().eq("type_element_id", pTypeElement.getId()).and().eq("active", true);
            return lQB.query();
        }
        catch (SQLException lEx)
        {
            // The SQLException is wrapped in a DatabaseException with the search code.
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type element type critere evaluation", lEx);
        }
    }

    @Override
    protected String getOrberByFieldName()
    {
        // Field name the base class orders by.
        return "position";
    }

    @Override
    protected Object getPurgeableId(TypeElementTypeCritereEvaluation pEntity)
    {
        return null;
    }

    @Override
    public List<TypeElementTypeCritereEvaluation> findPurgeable() throws DatabaseException
    {
        return null;
    }
}
