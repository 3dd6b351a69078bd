package com.seltaren.eezyclean.database.dao.ctrlcont;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.ctrlcont.ControleContradictoire;
import com.seltaren.eezyclean.bean.ctrlcont.Seuil;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * Implementation of SeuilDAO
 * 
 */
public class SeuilDAO extends BaseSynchronizedDao<Seuil> {

    private static SeuilDAO mDao;

    private SeuilDAO() {
    }

    /**
     * Lazily creates the one shared instance on the first call. Callers cannot construct it
     * directly.
     */
    public static SeuilDAO getInstance() {
        if (mDao == null) {
            mDao = new SeuilDAO();
        }
        return mDao;
    }

    /**
     * Gives all the seuils related to the specified {@link ControleContradictoire}
     *
     * @param c : The {@link ControleContradictoire}
     * @return {@link List< Seuil >}
     * @throws DatabaseException
     */
    public List<Seuil> findByControl(ControleContradictoire c) throws DatabaseException {
        // c must not be null. The highest seuil comes first, so a caller walking the list meets
        // the largest value first.
        try {
            QueryBuilder<Seuil, Object> qb = getDao().queryBuilder();
            qb.where().eq("ctrl_cont_id", c.getId());
            qb.orderBy("seuil", false); // false : decreasing order

            return qb.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search seuil", e);
        }
    }

}
