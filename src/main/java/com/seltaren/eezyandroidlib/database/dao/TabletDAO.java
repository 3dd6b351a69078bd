/*
 * Singleton data access for Tablet rows. It adds a lookup by serial number and gives serialnumber
 * as the ordering column to the base class.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class TabletDAO extends BaseActivatedDao<Tablet> {

	private static TabletDAO mDao = null;
	
	private TabletDAO() {
		
	}

	public static TabletDAO getInstance() {
		if (mDao == null) {
			mDao = new TabletDAO();
		}
		return mDao;
	}

	/**
	 * Returns the first tablet whose serialnumber column equals the given value, or null if none
	 * matches. The value goes into the query unchanged. SQL errors become a DatabaseException with
	 * the search code.
	 */
	public Tablet findBySerialNumber(Object serialNumberInterface) throws DatabaseException {
		Tablet tablet = null;
		try {
			QueryBuilder<Tablet, Object> qb = getDao().queryBuilder();
			qb.where().eq("serialnumber", serialNumberInterface);
			tablet = qb.queryForFirst();
		}
		catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Site of Tablet", e);
		}
		
		return tablet;
	}

	@Override
	protected String getOrberByFieldName() {
		return "serialnumber";
	}

	@Override
	protected Object getPurgeableId(Tablet tablet) {
		return null;
	}

	@Override
	public List<Tablet> findPurgeable() throws DatabaseException {
		return null;
	}


}
