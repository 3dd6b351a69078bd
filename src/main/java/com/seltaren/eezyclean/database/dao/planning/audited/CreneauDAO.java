/*
 * Queries Creneau rows. findByServiceAndBeginTime returns the active slots of one service,
 * optionally limited to a one-day window that opens at a given time, sorted by begin time and then
 * end time. synchronizeQueryBuilder gives the base class a query for rows flagged updated, in id
 * order. The instance is created on the first getInstance call and reused after that.
 */
package com.seltaren.eezyclean.database.dao.planning.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseUpdatableDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.planning.audited.Creneau;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CreneauDAO extends BaseUpdatableDao<Creneau>
{
    private static CreneauDAO mDao = null;

    private CreneauDAO()
    {
    }

    public static CreneauDAO getInstance()
    {
        if (mDao == null)
        {
            mDao = new CreneauDAO();
        }

        return mDao;
    }

    /**
     * Return all the creneau with given service and begin time (if not null)
     *
     * @param pService
     * @param pBeginTime
     * @return
     * @throws DatabaseException
     */
    public List<Creneau> findByServiceAndBeginTime(Service pService, Calendar pBeginTime) throws DatabaseException
    {
        try
        {
            QueryBuilder<Creneau, Object> lQB = getDao().queryBuilder();
            Where<Creneau, Object> lW = lQB.where();
            lW.eq("active", true);
            lW.and().eq("service_id", pService.getId());

            // When the begin time is null, the filter stops at service and active, so every active
            // creneau of the service is returned.
            if (pBeginTime != null)
            {
                // Copying the time into a new calendar leaves the caller's pBeginTime unchanged
                // while the end is computed.
                Calendar lEnd = new GregorianCalendar();
                lEnd.setTime(pBeginTime.getTime());
                // The end is the start plus one day minus one millisecond, because between
                // includes both ends; for example, a start of 08:00 on day D gives an end of
                // 07:59:59.999 on day D+1, which covers exactly 24 hours.
                lEnd.add(Calendar.DATE, 1);
                lEnd.add(Calendar.MILLISECOND, -1);
                lW.and().between("begin_time", pBeginTime.getTime(), lEnd.getTime());
            }

            // The second orderBy breaks ties among slots that share a begin_time, ordering them by
            // end_time.
            lQB.orderBy("begin_time", true);
            lQB.orderBy("end_time", true);

            return lQB.query();
        }
        catch (SQLException lEx)
        {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search creneau", lEx);
        }
    }

    @Override
    protected QueryBuilder<Creneau, Object> synchronizeQueryBuilder() throws DatabaseException
    {
        try
        {
            QueryBuilder<Creneau, Object> lQB = getDao().queryBuilder();
            // Only rows flagged updated are selected for synchronization, in ascending id order so
            // the result is stable.
            lQB.where().eq("updated", true);
            lQB.orderBy("id", true);
            return lQB;
        }
        catch (SQLException lEx)
        {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Creneau", lEx);
        }
    }

    @Override
    protected String getOrberByFieldName()
    {
        // Ordering field handed to the base class.
        return "begin_time";
    }

    @Override
    protected Object getPurgeableId(Creneau pEntity)
    {
        return null;
    }

    @Override
    public List<Creneau> findPurgeable() throws DatabaseException
    {
        return null;
    }
}
