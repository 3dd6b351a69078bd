/*
 * Supplies a shared DAO for SiteTypeDeclaration link rows, created on first use.
 * TypeDeclarationDAO reaches it through its getAbstractSiteTypeControlDao hook, so the inherited
 * site-type behaviour applies to declaration types. Its own findBy returns the active links for
 * one type at one site.
 */
package com.seltaren.eezyclean.database.dao.declaration.audited;

import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.declaration.audited.SiteTypeDeclaration;
import com.seltaren.eezyclean.bean.declaration.audited.TypeDeclaration;
import com.seltaren.eezyclean.database.dao.AbstractSiteTypeControlDAO;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class SiteTypeDeclarationDAO extends AbstractSiteTypeControlDAO<SiteTypeDeclaration> {

	private static SiteTypeDeclarationDAO mDao;

	private SiteTypeDeclarationDAO() {
		super();
	}

	public static SiteTypeDeclarationDAO getInstance() {
		if (mDao == null) {
			mDao = new SiteTypeDeclarationDAO();
		}
		return mDao;
	}

	/**
	 * Search SiteTypeDeclaration by TypeDeclaration & Site.
	 * 
	 * @param type
	 *            Type declaration to search.
	 * @param site
	 *            Site to search.
	 * 
	 * @return List<SiteTypeDeclaration> List of SiteTypeDeclaration.
	 * @throws DatabaseException
	 */
	public List<SiteTypeDeclaration> findBy(TypeDeclaration type, Site site) throws DatabaseException {
		try {
			QueryBuilder<SiteTypeDeclaration, Object> qb = getDao().queryBuilder();
			// The three eq() calls are chained without joins and then combined by and(3), which
			// folds the last three clauses into a single AND. Both type and site must be non-null
			// because their ids are read.
			Where<SiteTypeDeclaration, Object> where = qb.where();
			where.eq("type_declaration_id", type.getId()).eq("site_id", site.getId())
					.eq("active", true);
			where.and(3);
			// An empty list means no active link row exists for that type at that site.
			return qb.query();
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type seuil", e);
		}
	}

}
