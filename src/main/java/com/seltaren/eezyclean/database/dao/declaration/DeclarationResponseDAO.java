package com.seltaren.eezyclean.database.dao.declaration;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.declaration.Declaration;
import com.seltaren.eezyclean.bean.declaration.DeclarationResponse;
import com.seltaren.eezyclean.enumeration.declaration.FormatDeclarationResponse;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class DeclarationResponseDAO extends BaseSynchronizedDao<DeclarationResponse> {

	private static DeclarationResponseDAO mDao;

	private DeclarationResponseDAO() {
		super();
	}

	public static DeclarationResponseDAO getInstance() {
		if (mDao == null) {
			mDao = new DeclarationResponseDAO();
		}
		return mDao;
	}

	/**
	 * Search DeclarationResponse by Declaration used for search matching response.
	 * 
	 * @param declaration
	 *            Declaration to search.
	 * 
	 * @return List of DeclarationResponse.
	 * @throws DatabaseException
	 */
	public List<DeclarationResponse> findBy(Declaration declaration) throws DatabaseException {
		// Delegates with a null format, meaning responses of every format.
		return findBy(declaration, null);
	}

	/**
	 * Search DeclarationResponse by Declaration & response format.
	 * 
	 * @param declaration
	 *            Declaration to search.
	 * 
	 * @param response
	 *            Format of response.
	 * 
	 * @return List of DeclarationResponse.
	 * @throws DatabaseException
	 */
	public List<DeclarationResponse> findBy(Declaration declaration, FormatDeclarationResponse response)
			throws DatabaseException {
		// The declaration must not be null, because its id is read. A null format adds no filter,
		// so every response of the declaration is returned.
		try {
			QueryBuilder<DeclarationResponse, Object> qb = getDao().queryBuilder();
			Where<DeclarationResponse, Object> where = qb.where();

			where.eq("declaration_id", declaration.getId());
			// and() joins the format test to the declaration clause; without it the two clauses
			// would not be combined.
			if (response != null) {
				where.and();
				where.eq("format", response);
			}

			return qb.query();
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search element response", e);
		}
	}
}
