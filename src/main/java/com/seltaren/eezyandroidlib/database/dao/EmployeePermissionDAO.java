/*
 * Stores and queries rows linking an employee to a permission, through one shared instance
 * obtained from getInstance. Before a bean without an id is saved, createOrUpdate looks for a
 * stored row with the same employee and permission and copies that row's id onto the bean, so the
 * base save gets the existing identity rather than a new one. The two builder methods return
 * unexecuted queries limited to active rows, and PermissionDAO embeds the per-employee builder as
 * a subquery to collect directly granted permissions.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.EmployeePermission;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class EmployeePermissionDAO extends BaseActivatedDao<EmployeePermission> {

    /**
     * Single shared instance, created lazily by the first getInstance call and reused afterwards.
     */
    private static EmployeePermissionDAO mDao;

    /**
     * Private, so getInstance is the only way to obtain this DAO.
     */
    private EmployeePermissionDAO() {
        super();
    }

    public static EmployeePermissionDAO getInstance() {
        if (mDao == null) {
            mDao = new EmployeePermissionDAO();
        }
        return mDao;
    }

    @Override
    public List<EmployeePermission> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected Object getPurgeableId(EmployeePermission obj) {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        return "id";
    }

    /**
     * Returns the first row whose employee_id and permission_id both match, or null when none
     * does. The active flag is not tested, so a deactivated link is found as well. Both arguments
     * must be non-null because their ids are read directly.
     */
    private EmployeePermission findRelation(Employee employee, Permission permission) throws DatabaseException {
        try {
            QueryBuilder<EmployeePermission, Object> qb = getDao().queryBuilder();
            Where<EmployeePermission, Object> w = qb.where();
            w.eq("employee_id", employee.getId());
            w.and();
            w.eq("permission_id", permission.getId());
            return qb.queryForFirst();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during to search if relation EmployeePermission exists.", e);
        }
    }

    @Override
    public EmployeePermission createOrUpdate(EmployeePermission entityBean) throws DatabaseException {
        // Only beans without an id are matched against the table; a bean that already carries an
        // id goes straight to the base save.
        if (entityBean.getId() == null) {
            EmployeePermission otherEmployeePermission = findRelation(entityBean.getEmployee(), entityBean.getPermission());
            if (otherEmployeePermission != null) {
                // Reusing the stored id makes the base save address that row, so saving the same
                // employee and permission pair twice keeps a single id.
                entityBean.setId(otherEmployeePermission.getId());
            }
        }
        return super.createOrUpdate(entityBean);
    }

    /**
     * Builds but does not run a query for the active links of one employee, so callers can still
     * choose columns or nest it as a subquery, as PermissionDAO does with permission_id.
     */
    public QueryBuilder<EmployeePermission, Object> findByEmployeeQueryBuilder(Long employee_id) throws DatabaseException {
        try {
            QueryBuilder<EmployeePermission, Object> qb = getDao().queryBuilder();
            qb.where().eq("employee_id", employee_id).and().eq("active", true);
            return qb;
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search permissions of user", e);
        }
    }

    /**
     * Builder for active links whose permission_id is among the given permissions; it is returned
     * unexecuted.
     */
    public QueryBuilder<EmployeePermission, Object> findForQueryBuilder(List<Permission> permissions) throws DatabaseException {
        try {
            QueryBuilder<EmployeePermission, Object> qb = getDao().queryBuilder();
            qb.where().in("permission_id", permissions).and().eq("active", true);
            return qb;
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search permissions of user", e);
        }
    }
}
