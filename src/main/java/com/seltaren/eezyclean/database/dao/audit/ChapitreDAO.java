/*
 * Reads the Chapitre records of an audit through a shared DAO instance created on first use.
 * findByAudit is its only query and wraps SQL errors in a DatabaseException with the search code.
 */
package com.seltaren.eezyclean.database.dao.audit;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.audit.Audit;
import com.seltaren.eezyclean.bean.audit.Chapitre;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class ChapitreDAO extends BaseSynchronizedDao<Chapitre> {

    private static ChapitreDAO mDao;

    private ChapitreDAO() {
    }

    public static ChapitreDAO getInstance() {
        if (mDao == null) {
            mDao = new ChapitreDAO();
        }
        return mDao;
    }

    /**
     * Filters on the audit foreign key and sorts by position, ascending. An audit with no chapters
     * yields an empty list.
     */
    public List<Chapitre> findByAudit(Audit audit) throws DatabaseException {
        List<Chapitre> chapitres;
        try {
            QueryBuilder<Chapitre, Object> requete = this.getDao().queryBuilder();
            Where<Chapitre, Object> where = requete.where();
            where.eq("audit_id", audit);

            requete.orderBy("position", true);

            chapitres = requete.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search chapitre", e);
        }

        return chapitres;
    }

}
