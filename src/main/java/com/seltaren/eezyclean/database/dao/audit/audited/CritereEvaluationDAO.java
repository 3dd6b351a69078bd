/*
 * Gives CritereEvaluation entities one shared data-access object built on BaseActivatedDao,
 * supplying only the hooks the base class asks for, with position as the field name.
 */
package com.seltaren.eezyclean.database.dao.audit.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.audit.audited.CritereEvaluation;

import java.util.List;

public class CritereEvaluationDAO extends BaseActivatedDao<CritereEvaluation> {
	/**
	 * The single instance, built lazily by getInstance and kept in this static field afterwards.
	 */
	private static CritereEvaluationDAO mDao;

    private CritereEvaluationDAO() {
    }
	
	/**
	 * The first call creates the DAO, and every later call returns that same object.
	 */
	public static CritereEvaluationDAO getInstance() {
		if (mDao == null) {
			mDao = new CritereEvaluationDAO();
		}
		
		return mDao;
	}

    @Override
    public List<CritereEvaluation> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        return "position";
    }

    @Override
    protected Object getPurgeableId(CritereEvaluation entity) {
        return null;
    }
}
