/*
 * Serves TypePlanning rows through AbstractTypeControlDAO, set up by two hooks: the paired
 * SiteTypePlanningDAO and the name of the link column.
 */
package com.seltaren.eezyclean.database.dao.planning.audited;

import com.seltaren.eezyclean.bean.planning.audited.TypePlanning;
import com.seltaren.eezyclean.database.dao.AbstractSiteTypeControlDAO;
import com.seltaren.eezyclean.database.dao.AbstractTypeControlDAO;

public class TypePlanningDAO extends AbstractTypeControlDAO<TypePlanning>
{
    private static TypePlanningDAO mDao = null;

    private TypePlanningDAO()
    {
    }

    public static TypePlanningDAO getInstance()
    {
        if (mDao == null)
        {
            mDao = new TypePlanningDAO();
        }

        return mDao;
    }

    @Override
    protected AbstractSiteTypeControlDAO getAbstractSiteTypeControlDao()
    {
        // Returns the shared SiteTypePlanningDAO instance, so the pair works on one object.
        return SiteTypePlanningDAO.getInstance();
    }

    @Override
    protected String getTypeControlRelationColumnName()
    {
        // Foreign-key column name given to the base class as text; it must match the database
        // column.
        return "type_planning_id";
    }
}
