/*
 * Serves TypeEvaluation rows through AbstractTypeControlDAO and fills in its two hooks: the
 * site-type DAO it pairs with, and the name of the column that links the rows to a type
 * evaluation.
 */
package com.seltaren.eezyclean.database.dao.evaluation.audited;

import com.seltaren.eezyclean.bean.evaluation.audited.TypeEvaluation;
import com.seltaren.eezyclean.database.dao.AbstractSiteTypeControlDAO;
import com.seltaren.eezyclean.database.dao.AbstractTypeControlDAO;

public class TypeEvaluationDAO extends AbstractTypeControlDAO<TypeEvaluation>
{
    private static TypeEvaluationDAO mDao = null;

    private TypeEvaluationDAO()
    {
    }

    public static TypeEvaluationDAO getInstance()
    {
        if (mDao == null)
        {
            mDao = new TypeEvaluationDAO();
        }

        return mDao;
    }

    @Override
    protected AbstractSiteTypeControlDAO getAbstractSiteTypeControlDao()
    {
        // Returns the shared SiteTypeEvaluationDAO instance, so both DAOs in this pair use one
        // object.
        return SiteTypeEvaluationDAO.getInstance();
    }

    @Override
    protected String getTypeControlRelationColumnName()
    {
        // Column name passed to the base class as text, so it has to match the database column
        // exactly.
        return "type_evaluation_id";
    }
}
