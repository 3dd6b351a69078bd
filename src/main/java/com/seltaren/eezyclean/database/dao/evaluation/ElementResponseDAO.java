/*
 * Loads the responses recorded for an Element, optionally narrowed to one FormatElementResponse,
 * through a single shared DAO on the synchronized base class. The one-argument findBy passes a
 * null format to the two-argument one, so both run the same query and wrap SQL errors in the same
 * DatabaseException.
 */
package com.seltaren.eezyclean.database.dao.evaluation;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.evaluation.Element;
import com.seltaren.eezyclean.bean.evaluation.ElementResponse;
import com.seltaren.eezyclean.enumeration.evaluation.FormatElementResponse;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class ElementResponseDAO extends BaseSynchronizedDao<ElementResponse> {

	private static ElementResponseDAO mDao;

	private ElementResponseDAO() {
		super();
	}

	/**
	 * Creates the single instance on the first call; later calls return the same object.
	 */
	public static ElementResponseDAO getInstance() {
		if (ElementResponseDAO.mDao == null) {
			ElementResponseDAO.mDao = new ElementResponseDAO();
		}
		return ElementResponseDAO.mDao;
	}

	public List<ElementResponse> findBy(Element element)
			throws DatabaseException {
		return this.findBy(element, null);
	}

	public List<ElementResponse> findBy(Element element,
			FormatElementResponse format)
			throws DatabaseException {
		try {
			QueryBuilder<ElementResponse, Object> responseQueryBuilder = this
					.getDao().queryBuilder();
			Where<ElementResponse, Object> responseWhere = responseQueryBuilder
					.where();
			responseWhere.eq("element_id",
					element.getId());
			// A null format adds no condition, so every format for the element is returned. No
			// ordering is set, so rows come back in whatever order the database yields.
			if (format != null) {
				responseWhere.and();
				responseWhere.eq("format",
						format);
			}
			return responseQueryBuilder.query();
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH,
					"Error during search element response", e);
		}
	}
}
