/*
 * Offers a shared DAO for SiteSousTypeDeclaration link rows, created on first use.
 * findForQueryBuilder returns an unexecuted query of active rows for one site.
 * SousTypeDeclarationDAO narrows that query to a single column and embeds it as an IN subquery.
 * The base-class hooks declare no ordering field and no purging.
 */
package com.seltaren.eezyclean.database.dao.declaration.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.declaration.audited.SiteSousTypeDeclaration;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class SiteSousTypeDeclarationDAO extends BaseActivatedDao<SiteSousTypeDeclaration> {

	private static SiteSousTypeDeclarationDAO mDao;

	private SiteSousTypeDeclarationDAO() {
		super();
	}

	public static SiteSousTypeDeclarationDAO getInstance() {
		if (mDao == null) {
			mDao = new SiteSousTypeDeclarationDAO();
		}
		return mDao;
	}

	/**
	 * The builder is returned without being run, so the caller can pick columns and nest it inside
	 * another query.
	 */
	public QueryBuilder<SiteSousTypeDeclaration, Object> findForQueryBuilder(Site site) throws DatabaseException {
		try {
			QueryBuilder<SiteSousTypeDeclaration, Object> qb = getDao().queryBuilder();

			qb.where().in("site_id", site).and().eq("active", true);

			return qb;
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search permissions of user", e);
		}
	}

	@Override
	protected String getOrberByFieldName() {
		// null gives the base class no field to order by.
		return null;
	}

	@Override
	public List<SiteSousTypeDeclaration> findPurgeable() throws DatabaseException {
		// Not purgeable
		return null;
	}

	@Override
	protected SiteSousTypeDeclaration getPurgeableId(SiteSousTypeDeclaration entity) {
		// Not purgeable
		return null;
	}
}
