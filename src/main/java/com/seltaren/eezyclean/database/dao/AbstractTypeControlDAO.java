package com.seltaren.eezyclean.database.dao;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.bean.common.Processus;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * AbstractTypeControlDAO class that contains type control methods by Permissions.
 *
 */
public abstract class AbstractTypeControlDAO<T extends AbstractTypeControl> extends BaseActivatedDao<T> {

	@Override
	protected String getOrberByFieldName() {
		return "position";
	}

	@Override
	protected Object getPurgeableId(T object) {
		return null;
	}

	@Override
	public List<T> findPurgeable() throws DatabaseException {
		// Returns null, not an empty list.
		return null;
	}

	/**
	 * Subclasses supply the site relation DAO here. Below, they supply the relation column holding
	 * the type control id, which is matched against this table's id.
	 */
	protected abstract AbstractSiteTypeControlDAO getAbstractSiteTypeControlDao();

	protected abstract String getTypeControlRelationColumnName();

	/***
	 * Execute query by processus and permissions with {@link com.j256.ormlite.stmt.QueryBuilder}
	 * that gives list of type.
	 *
	 * @param processus
	 * @param permissions
	 *
	 * @return the list
	 * @throws DatabaseException
	 */
	public List<T> findByProcessusAndPermissions(Processus processus, List<Permission> permissions, Site site, Boolean isActive) throws DatabaseException {
		List<T> typeControls;
		try {
			QueryBuilder<T, Object> builder = getQueryBuilderByProcessusAndPermissions(processus, permissions, site, isActive);
			typeControls = builder.query();
		} catch (SQLException e) {
			// Any SQL error is rethrown as DatabaseException with code 24.
			throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type audit", e);
		}

		return typeControls;
	}

	/***
	 * Build and return {@link QueryBuilder} on type control by processus, permissions and site with equals Where.
	 *
	 * @param processus Non optional, if null no condition will be added
	 * @param permissions Non optional, if null no condition will be added
	 * @param site Non optional, if null no condition will be added
	 *
	 * @return the builder
	 * @throws SQLException if an SQL exception occurs
	 */
	public QueryBuilder<T, Object> getQueryBuilderByProcessusAndPermissions(Processus processus, List<Permission> permissions, Site site, Boolean isActive) throws SQLException {
		QueryBuilder<T, Object> builder = getDao().queryBuilder();
		Where<T, Object> where = getWhereByPermissions(builder.where(), permissions, site, isActive);
		// and(2) joins this clause with the single combined clause from getWhereByPermissions. So
		// when processus is given, at least one of isActive, site or permissions must have added a
		// clause.
		if(processus != null) {
			where.eq("processus_id", processus.getId());
			where.and(2);
		}
		return builder;
	}

	/***
	 * Build and return {@link QueryBuilder} on type control by permissions and site with equals Where.
	 *
	 * @param permissions Non optional, if null no condition will be added
	 * @param site Non optional, if null no condition will be added
	 *
	 * @return the builder
	 * @throws SQLException if an SQL exception occurs
	 */
	public QueryBuilder<T, Object> getQueryBuilderByPermissions(List<Permission> permissions, Site site, Boolean isActive) throws SQLException {
		QueryBuilder<T, Object> builder = getDao().queryBuilder();
		getWhereByPermissions(builder.where(), permissions, site, isActive);
		return builder;
	}

	private Where<T, Object> getWhereByPermissions(Where<T, Object> where, List<Permission> permissions, Site site, Boolean isActive)
			throws SQLException {
		// This counts the top-level clauses pushed onto the Where, so the final and() combines
		// exactly them. Example: with isActive and site given and three permissions, the three
		// permission tests fold into one by or(3). nbCondition is then 3, and and(3) gives active
		// AND id IN (...) AND (p1 OR p2 OR p3).
		int nbCondition = 0;

		if(isActive != null) {
			where.eq("active", isActive);
			nbCondition++;
		}
		if(site != null) {
			where.in("id", getAbstractSiteTypeControlDao().getQueryBuilderBySite(site).selectColumns(getTypeControlRelationColumnName()));
			nbCondition++;
		}

		// A null or empty list adds no permission filter at all.
		if(permissions!=null && !permissions.isEmpty()) {
			for (Permission permission : permissions) {
				where.eq("realize_permission", permission.getId());
			}
			where.or(permissions.size());
			nbCondition++;
		}

		// A single clause already stands alone, and with none the Where is left empty.
		if(nbCondition>1){
			where.and(nbCondition);
		}
		return where;
	}
}
