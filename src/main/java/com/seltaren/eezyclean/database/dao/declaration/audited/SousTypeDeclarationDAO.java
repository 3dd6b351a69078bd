/*
 * Provides a shared DAO for SousTypeDeclaration records, created on first use. findBy lists the
 * active subtypes of one declaration type that are enabled at a site. It combines a filter on the
 * type with an IN subquery built from the active SiteSousTypeDeclaration rows for that site.
 * Results are sorted by label, the same field given to the base class for ordering. These records
 * are never purged.
 */
package com.seltaren.eezyclean.database.dao.declaration.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.declaration.audited.SiteSousTypeDeclaration;
import com.seltaren.eezyclean.bean.declaration.audited.SousTypeDeclaration;
import com.seltaren.eezyclean.bean.declaration.audited.TypeDeclaration;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class SousTypeDeclarationDAO extends BaseActivatedDao<SousTypeDeclaration> {

	private static SousTypeDeclarationDAO mDao;

	private SousTypeDeclarationDAO() {
		super();
	}

	public static SousTypeDeclarationDAO getInstance() {
		if (mDao == null) {
			mDao = new SousTypeDeclarationDAO();
		}
		return mDao;
	}

	/**
	 * Search SousTypedeclaration by TypeDeclaration & Site.
	 * 
	 * @param type
	 *            Type declaration to search.
	 * @param site
	 *            Site to search.
	 * 
	 * @return List<SousTypeDeclaration> List of SousTypeDeclaration.
	 * @throws DatabaseException
	 */
	public List<SousTypeDeclaration> findBy(TypeDeclaration type, Site site) throws DatabaseException {
		try {
			QueryBuilder<SousTypeDeclaration, Object> qb = getDao().queryBuilder();
			// Three clauses are pushed first (type, active, id IN subquery), and then and(3) joins
			// them. A subtype appears only if it belongs to the type, is active and has an active
			// link row for the site.
			Where<SousTypeDeclaration, Object> where = qb.where();

			where.eq("type_declaration_id", type.getId());
			where.eq("active", true);

			QueryBuilder<SiteSousTypeDeclaration, Object> qbSiteSousTypeDecl = SiteSousTypeDeclarationDAO
					.getInstance().findForQueryBuilder(site);
			// The subquery must return one column so that IN can compare it with this table's id.
			qbSiteSousTypeDecl.selectColumns("sous_type_declaration_id");
			
			where.in("id", qbSiteSousTypeDecl);
			where.and(3);

			qb.orderBy("label", true);

			return qb.query();
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type seuil", e);
		}
	}

	@Override
	protected String getOrberByFieldName() {
		return "label";
	}

	@Override
	public List<SousTypeDeclaration> findPurgeable() throws DatabaseException {
		// Not purgeable
		return null;
	}

	@Override
	protected Object getPurgeableId(SousTypeDeclaration entity) {
		// Not purgeable
		return null;
	}


}
