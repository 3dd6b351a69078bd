/*
 * Singleton data access object for Site rows, built on the activated base dao. It returns null for
 * the ordering field name, the purgeable id and the purgeable list.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.exception.DatabaseException;

import java.util.List;

public class SiteDAO extends BaseActivatedDao<Site> {

	private static SiteDAO mDao = null;
	
	protected SiteDAO() {
		
	}

	/**
	 * Creates the single SiteDAO on the first call and returns that same object on every later
	 * call.
	 */
	public static SiteDAO getInstance() {
		if (mDao == null) {
			mDao = new SiteDAO();
		}
		return mDao;
	}

	@Override
	protected String getOrberByFieldName() {
		return null;
	}

	@Override
	protected Object getPurgeableId(Site site) {
		return null;
	}

	@Override
	public List<Site> findPurgeable() throws DatabaseException {
		return null;
	}

}
