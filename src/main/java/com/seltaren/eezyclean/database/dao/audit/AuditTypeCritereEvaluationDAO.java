/*
 * Provides one shared DAO instance for AuditTypeCritereEvaluation records, created on the first
 * getInstance call. It declares no queries of its own, so all its operations are inherited from
 * BaseSynchronizedDao.
 */
package com.seltaren.eezyclean.database.dao.audit;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyclean.bean.audit.AuditTypeCritereEvaluation;

public class AuditTypeCritereEvaluationDAO extends BaseSynchronizedDao<AuditTypeCritereEvaluation> {


    private static AuditTypeCritereEvaluationDAO mDao;

    private AuditTypeCritereEvaluationDAO() {
    }

    public static AuditTypeCritereEvaluationDAO getInstance() {
        if (mDao == null) {
            mDao = new AuditTypeCritereEvaluationDAO();
        }
        return mDao;
    }
}
