/*
 * Provides one lazily created BaseActivatedDao for TypeCritereEvaluation rows and adds no queries
 * beyond the base; it sets label as the ordering field and returns null from getPurgeableId and
 * findPurgeable.
 */
package com.seltaren.eezyclean.database.dao.site.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.site.audited.TypeCritereEvaluation;

import java.util.List;

public class TypeCritereEvaluationDAO extends BaseActivatedDao<TypeCritereEvaluation>
{
    private static TypeCritereEvaluationDAO mDao = null;

    private TypeCritereEvaluationDAO()
    {
    }

    public static TypeCritereEvaluationDAO getInstance()
    {
        if (mDao == null)
        {
            mDao = new TypeCritereEvaluationDAO();
        }

        return mDao;
    }

    @Override
    protected String getOrberByFieldName()
    {
        // Column name the base class sorts by; it has to match the schema.
        return "label";
    }

    @Override
    protected Object getPurgeableId(TypeCritereEvaluation pEntity)
    {
        return null;
    }

    @Override
    public List<TypeCritereEvaluation> findPurgeable() throws DatabaseException
    {
        return null;
    }


}
