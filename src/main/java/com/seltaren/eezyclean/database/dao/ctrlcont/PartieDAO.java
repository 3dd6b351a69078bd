/*
 * Looks up the Partie records of a ControleContradictoire through one shared DAO built on
 * BaseSynchronizedDao, returning them in position order.
 */
package com.seltaren.eezyclean.database.dao.ctrlcont;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.ctrlcont.ControleContradictoire;
import com.seltaren.eezyclean.bean.ctrlcont.Partie;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * Implementation of PartieDAO
 * 
 */
public class PartieDAO extends BaseSynchronizedDao<Partie> {

    private static PartieDAO mDao;

    private PartieDAO() {
    }

    public static PartieDAO getInstance() {
        if (mDao == null) {
            mDao = new PartieDAO();
        }
        return mDao;
    }

    /**
     * Gives all the parties related to the specified {@link ControleContradictoire}
     *
     * @param c : The {@link ControleContradictoire}
     * @return {@link List< Partie >}
     * @throws DatabaseException
     */
    public List<Partie> findByControl(ControleContradictoire c) throws DatabaseException {
        try {
            QueryBuilder<Partie, Object> qb = getDao().queryBuilder();
            // Filters on the control's id through ctrl_cont_id, so c must not be null; a control
            // with no parties yields an empty list.
            qb.where().eq("ctrl_cont_id", c.getId());
            // Ascending position order, so the list follows each party's position value.
            qb.orderBy("position", true);
            return qb.query();
        } catch (SQLException e) {
            // Any SQLException is wrapped in a DatabaseException with the search code, so callers
            // handle a single exception type.
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search chapitre", e);
        }
    }
}
