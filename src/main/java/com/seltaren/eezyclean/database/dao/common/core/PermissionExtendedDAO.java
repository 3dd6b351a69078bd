/*
 * Serves Permission rows from the shared permission DAO, adding one query that returns the
 * distinct permissions selected by the type-control filter. A single instance is created on the
 * first getInstance call and reused afterwards.
 */
package com.seltaren.eezyclean.database.dao.common.core;

import com.seltaren.eezyandroidlib.database.dao.PermissionDAO;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.helper.TypeControlHelper;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 *
 * Overloading class to add custom find method 
 */
public class PermissionExtendedDAO extends PermissionDAO {

	private static PermissionExtendedDAO mDao;

	public static PermissionExtendedDAO getInstance() {
		if (mDao == null)
			mDao = new PermissionExtendedDAO();
		return mDao;
	}

	@Override
	protected Class<Permission> getEntityClass() {
		return Permission.class;
	}

	/**
	 * Return the distinct permissions matching the type control where clause
	 * 
	 * @return List<Permission> distinct permissions for type controls
	 * @throws DatabaseException
	 */
	public List<Permission> findAllForTypeControl() throws DatabaseException {
		List<Permission> permissions;
		try {
			QueryBuilder<Permission, Object> queryBuilder = getDao().queryBuilder();
			// The helper is handed the builder so it can set the filter; distinct is applied after
			// it, so duplicate permission rows collapse into one.
			TypeControlHelper.getWhereClauseRealizePermission(queryBuilder);
			queryBuilder.distinct();
			permissions = queryBuilder.query();
		} catch (SQLException e) {
			// SQL failures are wrapped as a DatabaseException with the search code, so callers
			// only handle that type.
			throw new DatabaseException(CodeException.DATABASE_SEARCH,
					"Error during search permissions of type controls", e);
		}
		return permissions;
	}
}
