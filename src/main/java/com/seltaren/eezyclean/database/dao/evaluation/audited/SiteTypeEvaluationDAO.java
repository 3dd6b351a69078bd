/*
 * Keeps one lazily created DAO for SiteTypeEvaluation rows; all query logic is inherited from
 * AbstractSiteTypeControlDAO, and TypeEvaluationDAO reaches this same instance through
 * getInstance.
 */
package com.seltaren.eezyclean.database.dao.evaluation.audited;

import com.seltaren.eezyclean.bean.evaluation.audited.SiteTypeEvaluation;
import com.seltaren.eezyclean.database.dao.AbstractSiteTypeControlDAO;

public class SiteTypeEvaluationDAO extends AbstractSiteTypeControlDAO<SiteTypeEvaluation>
{
    private static SiteTypeEvaluationDAO mDao = null;

    private SiteTypeEvaluationDAO()
    {
    }

    public static SiteTypeEvaluationDAO getInstance()
    {
        if (mDao == null)
        {
            mDao = new SiteTypeEvaluationDAO();
        }

        return mDao;
    }
}
