/*
 * Reads the Element rows that belong to one Partie, sorted by label in ascending order, through a
 * single shared DAO built on the library's synchronized base class. SQL errors come back as a
 * DatabaseException with a search code.
 */
package com.seltaren.eezyclean.database.dao.evaluation;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.evaluation.Element;
import com.seltaren.eezyclean.bean.evaluation.Partie;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class ElementDAO extends BaseSynchronizedDao<Element> {

	private static ElementDAO mDao;

	private ElementDAO() {
		super();
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards. The
	 * constructor is private, so this is the only way to get a DAO.
	 */
	public static ElementDAO getInstance() {
		if (ElementDAO.mDao == null) {
			ElementDAO.mDao = new ElementDAO();
		}
		return ElementDAO.mDao;
	}

	public List<Element> findBy(Partie partie) throws DatabaseException {
		try {
			QueryBuilder<Element, Object> elementQueryBuilder = this.getDao()
					.queryBuilder();
			elementQueryBuilder.where().eq("partie_id",
					partie.getId());
			elementQueryBuilder.orderBy("label", true);
			return elementQueryBuilder.query();
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH,
					"Error during search element", e);
		}
	}
}
