package com.seltaren.eezyclean.database.dao.ctrlcont;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.ctrlcont.Element;
import com.seltaren.eezyclean.bean.ctrlcont.Partie;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * Implementation of ElementDAO
 * 
 */
public class ElementDAO extends BaseSynchronizedDao<Element> {

    private static ElementDAO mDao;

    private ElementDAO() {
    }

    /**
     * Lazily creates the one shared instance on the first call. Callers cannot construct it
     * directly.
     */
    public static ElementDAO getInstance() {
        if (mDao == null) {
            mDao = new ElementDAO();
        }
        return mDao;
    }

    /**
     * Gives all the {@link Element} that belong to the specified {@link Partie}
     *
     * @param p : The {@link Partie}
     * @return {@link List<Element>}
     * @throws DatabaseException
     */
    public List<Element> findByPartie(Partie p) throws DatabaseException {
        try {
            // Reuses the same builder that other DAOs join on, so the filter and the label order
            // stay identical.
            return this.byPartieQueryBuilder(p).query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search element", e);
        }
    }

    /**
     * Generate a {@link QueryBuilder} to finds {@link Element} that belongs to the specified {@link Partie}
     *
     * @param p : The {@link Partie}
     * @return {@link QueryBuilder<Element, Object>}
     * @throws DatabaseException
     */
    public QueryBuilder<Element, Object> byPartieQueryBuilder(Partie p) throws DatabaseException {
        // Public so other DAOs can join on it. p must not be null because its id is read directly.
        try {
            QueryBuilder<Element, Object> qb = getDao().queryBuilder();
            qb.where().eq("partie_id", p.getId());
            qb.orderBy("label", true);

            return qb;
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search element", e);
        }

    }
}
