package com.seltaren.eezyclean.database.dao.ctrlcont;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.ctrlcont.Element;
import com.seltaren.eezyclean.bean.ctrlcont.ElementCritereEvaluation;
import com.seltaren.eezyclean.bean.ctrlcont.Partie;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * Implementation of ElementCritereEvaluationDAO
 *
 */
public class ElementCritereEvaluationDAO extends BaseSynchronizedDao<ElementCritereEvaluation> {

    private static ElementCritereEvaluationDAO mDao;

    private ElementCritereEvaluationDAO() {
    }

    /**
     * Lazily creates the one shared instance on the first call. Callers cannot construct it
     * directly.
     */
    public static ElementCritereEvaluationDAO getInstance() {
        if (mDao == null) {
            mDao = new ElementCritereEvaluationDAO();
        }
        return mDao;
    }

    /**
     * Gives all the {@link ElementCritereEvaluation} that belong to the specified {@link Partie}
     *
     * @param p : The {@link Partie}
     * @return {@link List<ElementCritereEvaluation>}
     * @throws DatabaseException
     */
    public List<ElementCritereEvaluation> findBy(Partie p) throws DatabaseException {
        try{
            QueryBuilder<ElementCritereEvaluation, Object> qb = getDao().queryBuilder();
            // Joins on the element query so that only criteria whose element belongs to the partie
            // are returned. The partie filter is built by ElementDAO.
            qb.join(ElementDAO.getInstance().byPartieQueryBuilder(p));

            return qb.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search element critere evaluation", e);
        }
    }

    /**
     * Gives all the {@link ElementCritereEvaluation} that belong to the specified {@link Element}
     *
     * @param e : The {@link Element}
     * @return {@link List<ElementCritereEvaluation>}
     * @throws DatabaseException
     */
    public List<ElementCritereEvaluation> findBy(Element e) throws DatabaseException {
        // e must not be null. The IN with a single id acts as an equality test. Results come back
        // in ascending position.
        try {
            QueryBuilder<ElementCritereEvaluation, Object> qb = getDao().queryBuilder();
            qb.where().in("element_id", e.getId());
            qb.orderBy("position", true);
            return qb.query();
        } catch (SQLException ex) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search element critere evaluation", ex);
        }

    }
}
