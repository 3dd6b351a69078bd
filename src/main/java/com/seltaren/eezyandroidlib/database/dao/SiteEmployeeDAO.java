/*
 * Singleton data access for site/employee link rows. findRelation looks up the row for one site
 * and one employee. createOrUpdate uses it so that saving a new link for a pair that is already
 * stored takes over that row's id instead of adding a second row. getSiteEmployeeQueryBuilder
 * hands callers an unexecuted query limited to one site's active links, which they can refine or
 * run.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.IActiveEntity;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.entity.SiteEmployee;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class SiteEmployeeDAO extends BaseActivatedDao<SiteEmployee> {

	private static SiteEmployeeDAO mDao = null;
	
	private SiteEmployeeDAO() {
		
	}

	public static SiteEmployeeDAO getInstance() {
		if (mDao == null) {
			mDao = new SiteEmployeeDAO();
		}
		return mDao;
	}

	/**
	 * Builds WHERE site_id = site's id AND employee_id = employee's id and returns the first
	 * match, or null when no row links the pair. An SQLException is wrapped in a DatabaseException
	 * with the search code.
	 */
	private SiteEmployee findRelation(Site site, Employee employee) throws DatabaseException {
		SiteEmployee vSiteEmployee = null;
		try {
			QueryBuilder<SiteEmployee, Object> vQueryBuilder = getDao().queryBuilder();
			Where<SiteEmployee, Object> vWhere = vQueryBuilder.where();
			vWhere.eq(SiteEmployee.SITE_ID_COLUMN, site.getId());
			vWhere.and();
			vWhere.eq(SiteEmployee.EMPLOYEE_ID_COLUMN, employee.getId());
			vSiteEmployee = vQueryBuilder.queryForFirst();
		}
		catch (SQLException vException) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during to search if relation SiteUser exists.", vException);
		}
		return vSiteEmployee;
	}
	
	/**
	 * Returns the builder without running it, so the caller chooses ordering, limits and
	 * execution.
	 */
	public QueryBuilder<SiteEmployee, Object> getSiteEmployeeQueryBuilder(Site site) throws DatabaseException {
		QueryBuilder<SiteEmployee, Object> vQueryBuilder = null;
		try {
			vQueryBuilder = getDao().queryBuilder();
			Where<SiteEmployee, Object> vWhere = vQueryBuilder.where();
			vWhere.eq(SiteEmployee.SITE_ID_COLUMN, site.getId());
			vWhere.eq(IActiveEntity.ACTIVE_FIELD_NAME, true);
			// and(2) merges the two preceding eq clauses into one AND condition. Without it the
			// clauses would be left uncombined on the where stack.
			vWhere.and(2);
		}
		catch (SQLException vException) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during to search if relation SiteUser exists.", vException);
		}
		
		return vQueryBuilder;
	}
	
	@Override
	public SiteEmployee createOrUpdate(SiteEmployee siteEmployee) throws DatabaseException {
		// Reuse the id of an existing site/employee relation instead of creating a duplicate
		if (siteEmployee.getId() == null) {
			SiteEmployee vExistsSiteEmployee = findRelation(siteEmployee.getSite(), siteEmployee.getEmployee());
			if (vExistsSiteEmployee != null) {
				siteEmployee.setId(vExistsSiteEmployee.getId());
			}
		}

		// Passes to the base createOrUpdate, carrying the id copied from the existing row when a
		// matching pair was found above.
		return super.createOrUpdate(siteEmployee);
	}
	
	@Override
	protected String getOrberByFieldName() {
		// Returned to the base class as the ordering column, so links sort by the employee foreign
		// key.
		return SiteEmployee.EMPLOYEE_ID_COLUMN;
	}

	@Override
	protected Object getPurgeableId(SiteEmployee siteEmployee) {
		return null;
	}

	@Override
	public List<SiteEmployee> findPurgeable() throws DatabaseException {
		return null;
	}

}
