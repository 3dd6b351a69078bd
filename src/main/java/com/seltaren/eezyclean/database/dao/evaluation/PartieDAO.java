/*
 * Loads the Partie rows of one Evaluation, ordered by ascending position, through a single shared
 * DAO on the synchronized base class. SQL errors are rethrown as a DatabaseException with a search
 * code.
 */
package com.seltaren.eezyclean.database.dao.evaluation;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.evaluation.Evaluation;
import com.seltaren.eezyclean.bean.evaluation.Partie;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class PartieDAO extends BaseSynchronizedDao<Partie> {

	private static PartieDAO mDao;

	private PartieDAO() {
		super();
	}

	/**
	 * Creates the instance on the first call and returns the same one on every later call.
	 */
	public static PartieDAO getInstance() {
		if (PartieDAO.mDao == null) {
			PartieDAO.mDao = new PartieDAO();
		}
		return PartieDAO.mDao;
	}

	public List<Partie> findByControl(Evaluation evaluation)
			throws DatabaseException {
		try {
			QueryBuilder<Partie, Object> partieQueryBuilder = this.getDao()
					.queryBuilder();
			partieQueryBuilder.where().eq("evaluation_id",
					evaluation.getId());
			// Ascending order puts position 1 before position 2. Rows with equal positions keep
			// the order the database returns.
			partieQueryBuilder.orderBy("position", true);
			return partieQueryBuilder.query();
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH,
					"Error during search partie", e);
		}
	}
}
