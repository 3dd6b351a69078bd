/*
 * Loads the Usure rows of one Evaluation in ascending position order through a single shared DAO
 * on the synchronized base class. SQL errors are turned into a DatabaseException with a search
 * code.
 */
package com.seltaren.eezyclean.database.dao.evaluation;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.evaluation.Evaluation;
import com.seltaren.eezyclean.bean.evaluation.Usure;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class UsureDAO extends BaseSynchronizedDao<Usure> {

	private static UsureDAO mDao;

	private UsureDAO() {
		super();
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static UsureDAO getInstance() {
		if (UsureDAO.mDao == null) {
			UsureDAO.mDao = new UsureDAO();
		}
		return UsureDAO.mDao;
	}

	public List<Usure> findBy(Evaluation evaluation)
			throws DatabaseException {
		try {
			QueryBuilder<Usure, Object> usureQueryBuilder = this.getDao()
					.queryBuilder();
			usureQueryBuilder.where().eq("evaluation_id",
					evaluation.getId());
			// Ascending order puts position 1 before position 2. Rows with equal positions keep
			// whatever order the database returns.
			usureQueryBuilder.orderBy("position", true);
			return usureQueryBuilder.query();
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH,
					"Error during search Usure", e);
		}
	}
}
