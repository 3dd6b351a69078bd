/*
 * Looks up the AuditCritereEvaluation rows linked to one AuditTypeCritereEvaluation, sorted by
 * position, through a single shared DAO instance. The constructor is private, so getInstance
 * creates that instance on its first call, and the query runs on the inherited ORMLite Dao.
 */
package com.seltaren.eezyclean.database.dao.audit;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.audit.AuditCritereEvaluation;
import com.seltaren.eezyclean.bean.audit.AuditTypeCritereEvaluation;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * AuditCritereEvaluationDAO class
 *
 */
public class AuditCritereEvaluationDAO extends BaseSynchronizedDao<AuditCritereEvaluation> {

    private static AuditCritereEvaluationDAO mDao;

    private AuditCritereEvaluationDAO() {
    }

    public static AuditCritereEvaluationDAO getInstance() {
        if (mDao == null) {
            mDao = new AuditCritereEvaluationDAO();
        }
        return mDao;
    }

    /***
     * Execute queries with {@link com.j256.ormlite.stmt.QueryBuilder}
     * that gives the list of AuditCritereEvaluation for a given
     * AuditTypeCritereEvaluation.
     *
     * @param auditTypeCritereEvaluation Non optional
     *
     * @return the list of AuditCritereEvaluation
     * @throws com.seltaren.eezyandroidlib.exception.DatabaseException
     */
    public List<AuditCritereEvaluation> findByAuditTypeCritereEvaluation(AuditTypeCritereEvaluation auditTypeCritereEvaluation) throws DatabaseException {
        List<AuditCritereEvaluation> criteres;
        try {
            QueryBuilder<AuditCritereEvaluation, Object> builder = getDao().queryBuilder();
            Where<AuditCritereEvaluation, Object> where = builder.where();
            where.eq("audit_type_critere_evaluation_id", auditTypeCritereEvaluation);
            // Ascending, so the lowest position comes first.
            builder.orderBy("position", true);
            // When nothing matches, this gives an empty list rather than null.
            criteres = builder.query();
        } catch (SQLException e) {
            // Any SQLException is rewrapped as a DatabaseException with the search code, keeping
            // the original as its cause.
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search theme", e);
        }
        return criteres;
    }

}
