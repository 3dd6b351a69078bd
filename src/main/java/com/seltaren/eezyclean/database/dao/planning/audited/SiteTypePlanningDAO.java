/*
 * Keeps one lazily created DAO for SiteTypePlanning rows; TypePlanningDAO returns it from its
 * hook, and all queries come from AbstractSiteTypeControlDAO.
 */
package com.seltaren.eezyclean.database.dao.planning.audited;

import com.seltaren.eezyclean.bean.planning.audited.SiteTypePlanning;
import com.seltaren.eezyclean.database.dao.AbstractSiteTypeControlDAO;

public class SiteTypePlanningDAO extends AbstractSiteTypeControlDAO<SiteTypePlanning>
{
    private static SiteTypePlanningDAO mDao = null;

    private SiteTypePlanningDAO()
    {
    }

    public static SiteTypePlanningDAO getInstance()
    {
        if (mDao == null)
        {
            mDao = new SiteTypePlanningDAO();
        }

        return mDao;
    }
}
