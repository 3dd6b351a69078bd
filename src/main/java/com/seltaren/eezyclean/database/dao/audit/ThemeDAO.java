/*
 * Lists the Theme records of a chapter through a shared DAO instance created on first use.
 * CritereDAO also uses this DAO's query builder to join criteria to their chapter.
 */
package com.seltaren.eezyclean.database.dao.audit;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.audit.Chapitre;
import com.seltaren.eezyclean.bean.audit.Theme;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class ThemeDAO extends BaseSynchronizedDao<Theme> {


    private static ThemeDAO mDao;

    private ThemeDAO() {
    }

    public static ThemeDAO getInstance() {
        if (mDao == null) {
            mDao = new ThemeDAO();
        }
        return mDao;
    }

    /**
     * Matches the chapter foreign key and sorts by position, ascending. A chapter without themes
     * gives an empty list, and SQL errors are rethrown as a DatabaseException with the search
     * code.
     */
    public List<Theme> findByChapitre(Chapitre chapitre) throws DatabaseException {
        List<Theme> liste;
        try {
            QueryBuilder<Theme, Object> requete = this.getDao().queryBuilder();
            Where<Theme, Object> where = requete.where();
            where.eq("chapitre_id", chapitre);
            requete.orderBy("position", true);
            liste = requete.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search theme", e);
        }
        return liste;
    }
}
