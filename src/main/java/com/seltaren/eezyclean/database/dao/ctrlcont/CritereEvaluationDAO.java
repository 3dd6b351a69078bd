/*
 * Supplies one lazily created, shared DAO for CritereEvaluation records; all data access is
 * inherited from BaseSynchronizedDao.
 */
package com.seltaren.eezyclean.database.dao.ctrlcont;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyclean.bean.ctrlcont.CritereEvaluation;

/**
 * Implementation of CritereEvaluationDAO
 * 
 */
public class CritereEvaluationDAO extends BaseSynchronizedDao<CritereEvaluation> {

    private static CritereEvaluationDAO mDao;

    private CritereEvaluationDAO() {
    }

    /**
     * Builds the instance on the first call and returns that same one afterwards.
     */
    public static CritereEvaluationDAO getInstance() {
        if (mDao == null) {
            mDao = new CritereEvaluationDAO();
        }
        return mDao;
    }
}
