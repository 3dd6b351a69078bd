/*
 * Gives TypeCritereEvaluation entities one shared data-access object on BaseActivatedDao,
 * implementing only the base-class hooks and naming label as the field.
 */
package com.seltaren.eezyclean.database.dao.audit.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.audit.audited.TypeCritereEvaluation;

import java.util.List;

public class TypeCritereEvaluationDAO extends BaseActivatedDao<TypeCritereEvaluation> {
    /**
     * Set once by getInstance and reused afterwards.
     */
    private static TypeCritereEvaluationDAO mDao;

    private TypeCritereEvaluationDAO() {
    }

    /**
     * The first call creates the DAO, and every later call returns that same object.
     */
    public static TypeCritereEvaluationDAO getInstance() {
        if (mDao == null) {
            mDao = new TypeCritereEvaluationDAO();
        }

        return mDao;
    }

    @Override
    public List<TypeCritereEvaluation> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        // Evaluation types are keyed to label rather than position.
        return "label";
    }

    @Override
    protected Object getPurgeableId(TypeCritereEvaluation entity) {
        return null;
    }
}
