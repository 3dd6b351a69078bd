/*
 * Provides a shared TypeSeuil threshold DAO, created on first use, on top of BaseActivatedDao. Its
 * one custom query returns the active thresholds linked to a given TypeControleContradictoire. The
 * base-class hooks order results by position and mark these records as never purged.
 */
package com.seltaren.eezyclean.database.dao.ctrlcont.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.ctrlcont.audited.TypeControleContradictoire;
import com.seltaren.eezyclean.bean.ctrlcont.audited.TypeSeuil;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * Class to manage access to TypeSeuil records.
 *
 */
public class TypeSeuilDAO extends BaseActivatedDao<TypeSeuil> {

	private static TypeSeuilDAO mDao;

	private TypeSeuilDAO() {
		super();
	}

	public static TypeSeuilDAO getInstance() {
		if (mDao == null) {
			mDao = new TypeSeuilDAO();
		}
		return mDao;
	}

	/**
	 * Search TypeSeuil by CtrlCont Type
	 * 
	 * @param type
	 *            CtrlCont type.
	 * 
	 * @return List<TypeSeuil> List of threshold.
	 * @throws DatabaseException
	 */
	public List<TypeSeuil> findByTypeControleContradictoire(TypeControleContradictoire type) throws DatabaseException {
		try {
			QueryBuilder<TypeSeuil, Object> qb = getDao().queryBuilder();
			// Both conditions are joined with and(), so inactive thresholds of the type are left
			// out. type must be non-null because its id is read directly.
			Where<TypeSeuil, Object> where = qb.where();
			where.eq("type_ctrl_cont_id", type.getId()).and().eq("active", true);
			return qb.query();
		} catch (SQLException e) {
			// Any SQLException from building or running the query is wrapped in a
			// DatabaseException with a search code, so callers handle one exception type.
			throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type seuil", e);
		}
	}

	/**
	 * Returns null instead of a list, which marks these records as never purged.
	 */
	@Override
	public List<TypeSeuil> findPurgeable() throws DatabaseException {
		// Not purgeable
		return null;
	}

	/**
	 * Field the base class uses to order results, so thresholds come back sorted by position.
	 */
	@Override
	protected String getOrberByFieldName() {
		return "position";
	}

	@Override
	protected Object getPurgeableId(TypeSeuil entity) {
		// Not purgeable
		return null;
	}

}
