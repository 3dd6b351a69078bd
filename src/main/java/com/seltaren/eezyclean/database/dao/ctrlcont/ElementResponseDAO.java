package com.seltaren.eezyclean.database.dao.ctrlcont;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.ctrlcont.ElementCritereEvaluation;
import com.seltaren.eezyclean.bean.ctrlcont.ElementResponse;
import com.seltaren.eezyclean.enumeration.ctrlcont.FormatElementResponse;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * Implementation of ElementResponseDAO
 * 
 */
public class ElementResponseDAO extends BaseSynchronizedDao<ElementResponse> {

    private static ElementResponseDAO mDao;

    private ElementResponseDAO() {
    }

    /**
     * Lazily creates the one shared instance on the first call. Callers cannot construct it
     * directly.
     */
    public static ElementResponseDAO getInstance() {
        if (mDao == null) {
            mDao = new ElementResponseDAO();
        }
        return mDao;
    }

    /**
     * Gives all the {@link ElementResponse} based on the {@link ElementCritereEvaluation}
     *
     * @param e : The {@link ElementCritereEvaluation}
     * @return {@link List<ElementResponse>}
     * @throws DatabaseException
     */
    public List<ElementResponse> findBy(ElementCritereEvaluation e) throws DatabaseException {
        // A null format means no format filter, so responses of every format are returned.
        return findBy(e, null);
    }

    /**
     * Gives all the {@link ElementResponse} based on the {@link ElementCritereEvaluation} and, if not null, the {@link FormatElementResponse}
     *
     * @param e : The {@link ElementCritereEvaluation}
     * @param f : The {@link FormatElementResponse}, or null for any format
     * @return {@link List<ElementResponse>}
     * @throws DatabaseException
     */
    public List<ElementResponse> findBy(ElementCritereEvaluation e, FormatElementResponse f) throws DatabaseException {
        // e must not be null. No ordering is applied, so the order of the results is not fixed.
        try {
            QueryBuilder<ElementResponse, Object> qb = getDao().queryBuilder();
            Where<ElementResponse, Object> where = qb.where();

            where.eq("element_critere_evaluation_id", e.getId());

            // The format condition is ANDed with the criterion link only when a format is given.
            // Otherwise the link condition stands alone.
            if (f != null) {
                where.and().eq("format", f);
            }

            return qb.query();
        } catch (SQLException ex) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search element response", ex);
        }

    }
}
