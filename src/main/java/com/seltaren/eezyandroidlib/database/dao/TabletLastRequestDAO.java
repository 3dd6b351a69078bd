/*
 * Singleton data access for last-request records kept per tablet and per service. It is built on
 * the plain base dao rather than the activated one, and its single query finds the record for one
 * tablet and one service.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.entity.TabletLastRequest;
import com.seltaren.eezyandroidlib.enumeration.ServiceTabletLastRequest;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class TabletLastRequestDAO extends BaseDao<TabletLastRequest> {

	private static TabletLastRequestDAO sDao;
	
	private TabletLastRequestDAO() {
		
	}

	public static TabletLastRequestDAO getInstance() {
		if (sDao == null) {
			sDao = new TabletLastRequestDAO();
		}
		return sDao;
	}

	/**
	 * Matches service_name against the enum value and tablet_id against the tablet, joins both
	 * with AND, and returns the first row. It returns null when no row matches. SQL errors are
	 * wrapped in a DatabaseException with the search code.
	 */
	public TabletLastRequest findLastRequestDate(Tablet tablet, ServiceTabletLastRequest service) throws DatabaseException {
		TabletLastRequest tabletLastRequest = null;
		try {
			QueryBuilder<TabletLastRequest, Object> qb = getDao().queryBuilder();
			Where<TabletLastRequest, Object> w = qb.where();
			w.eq("service_name", service);
			w.and();
			w.eq("tablet_id", tablet);
			tabletLastRequest = qb.queryForFirst();
		}
		catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Last request of Tablet", e);
		}
		
		return tabletLastRequest;
	}
	
	


}
