/*
 * Loads the Seuil rows of one Evaluation, highest seuil value first, through a single shared DAO
 * on the synchronized base class, and wraps SQL errors in a DatabaseException.
 */
package com.seltaren.eezyclean.database.dao.evaluation;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.evaluation.Evaluation;
import com.seltaren.eezyclean.bean.evaluation.Seuil;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class SeuilDAO extends BaseSynchronizedDao<Seuil> {
	private static SeuilDAO mDao;

	private SeuilDAO() {
		super();
	}

	/**
	 * Creates the single instance on the first call and returns it afterwards.
	 */
	public static SeuilDAO getInstance() {
		if (SeuilDAO.mDao == null) {
			SeuilDAO.mDao = new SeuilDAO();
		}
		return SeuilDAO.mDao;
	}

	public List<Seuil> findByControl(Evaluation evaluation)
			throws DatabaseException {
		try {
			QueryBuilder<Seuil, Object> seuilQueryBuilder = this.getDao()
					.queryBuilder();
			seuilQueryBuilder.where().eq("evaluation_id",
					evaluation.getId());
			// Passing false sorts in descending order, so seuil values 50, 80 and 20 come back as
			// 80, 50, 20.
			seuilQueryBuilder.orderBy("seuil", false);
			return seuilQueryBuilder.query();
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH,
					"Error during search seuil", e);
		}
	}
}
