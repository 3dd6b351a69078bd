/*
 * Provides one shared BaseActivatedDao for MotifAbsence rows with no queries of its own; it only
 * names label as the ordering field and returns null from both purge hooks.
 */
package com.seltaren.eezyclean.database.dao.planning.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.planning.audited.MotifAbsence;

import java.util.List;

public class MotifAbsenceDAO extends BaseActivatedDao<MotifAbsence>
{
    private static MotifAbsenceDAO mDao = null;

    private MotifAbsenceDAO()
    {
    }

    public static MotifAbsenceDAO getInstance()
    {
        if (mDao == null)
        {
            mDao = new MotifAbsenceDAO();
        }

        return mDao;
    }

    @Override
    protected String getOrberByFieldName()
    {
        // Field name the base class uses for ordering; it must match the database column.
        return "label";
    }

    @Override
    protected Object getPurgeableId(MotifAbsence pEntity)
    {
        return null;
    }

    @Override
    public List<MotifAbsence> findPurgeable() throws DatabaseException
    {
        return null;
    }
}
