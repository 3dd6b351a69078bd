/*
 * A singleton DAO for stored errors. Its synchronisation filter selects errors that have no server
 * id yet. As a result, findToSynchronize from BaseSynchronizableDao pages through errors not yet
 * sent, and saveSynchronized later sets id_on_server so they drop out of that filter.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.EezyError;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

/**
 * The Clas EezyErrorDao.
 */
public class EezyErrorDao extends BaseSynchronizableDao<EezyError> {
	/**
	 * The unique instance of the dao
	 */
	private static EezyErrorDao mDao;

	/**
	 * Hidden constructor
	 */
	private EezyErrorDao() {
	}

	/**
	 * Builds the single instance on first call and returns that same instance afterwards.
	 */
	public static EezyErrorDao getInstance() {
		if (mDao == null) {
			mDao = new EezyErrorDao();
		}
		return mDao;
	}

	@Override
	protected QueryBuilder<EezyError, Object> synchronizeQueryBuilder() throws DatabaseException {
		try {
			QueryBuilder<EezyError, Object> oQueryBuilder = getDao().queryBuilder();
			Where<EezyError, Object> oWhere = oQueryBuilder.where();
			// A null value and 0 both count as not yet sent. A row with id_on_server 0 is
			// selected, while a row with 57 is not. No ordering is set, so batch order is up to
			// the database.
			oWhere.or(oWhere.isNull("id_on_server"), oWhere.eq("id_on_server", 0));
			return oQueryBuilder;
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search error in database", e);
		}
	}
}
