/*
 * Stores and queries rows linking an employee to a role, through one shared instance from
 * getInstance. Like the other link DAOs, createOrUpdate gives an id-less bean the id of an
 * existing row for the same employee and role before handing it to the base save.
 * findByEmployeeQueryBuilder feeds RoleDAO, whose join of it in turn feeds RolePermissionDAO,
 * forming the employee to role to permission chain. findForQueryBuilder goes the other way,
 * nesting a RolePermission subquery to find employee-role rows whose role holds any of the given
 * permissions.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.EmployeeRole;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Role;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class EmployeeRoleDAO extends BaseActivatedDao<EmployeeRole> {
    /**
     * Single shared instance, created lazily by the first getInstance call.
     */
    private static EmployeeRoleDAO mDao;

    private EmployeeRoleDAO() {
        super();
    }

    public static EmployeeRoleDAO getInstance() {
        if (mDao == null) {
            mDao = new EmployeeRoleDAO();
        }
        return mDao;
    }

    @Override
    public List<EmployeeRole> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected Object getPurgeableId(EmployeeRole obj) {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        return null;
    }

    /**
     * Returns the first row matching both the employee id and the role id, or null; inactive rows
     * also match. Both arguments must be non-null since their ids are read directly.
     */
    private EmployeeRole findRelation(Employee employee, Role role) throws DatabaseException {
        try {
            QueryBuilder<EmployeeRole, Object> qb = getDao().queryBuilder();
            Where<EmployeeRole, Object> w = qb.where();
            w.eq("employee_id", employee.getId());
            w.and();
            w.eq("role_id", role.getId());
            return qb.queryForFirst();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during to search if relation EmployeeRole exists.", e);
        }
    }

    @Override
    public EmployeeRole createOrUpdate(EmployeeRole entityBean) throws DatabaseException {
        // Only new beans are looked up, so an explicit id is never overwritten.
        if (entityBean.getId() == null) {
            EmployeeRole otherEmployeePermission = findRelation(entityBean.getEmployee(), entityBean.getRole());
            if (otherEmployeePermission != null) {
                // Taking the stored row's id keeps one employee and role pair on a single id
                // across repeated saves.
                entityBean.setId(otherEmployeePermission.getId());
            }
        }
        return super.createOrUpdate(entityBean);
    }

    /**
     * Unexecuted query for the active role links of one employee; RoleDAO joins it so that its
     * conditions restrict the roles returned.
     */
    public QueryBuilder<EmployeeRole, Object> findByEmployeeQueryBuilder(Long employee_id) throws DatabaseException {
        try {
            QueryBuilder<EmployeeRole, Object> qb = getDao().queryBuilder();
            qb.where().eq("employee_id", employee_id).and().eq("active", true);
            return qb;
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search permissions of user", e);
        }
    }

    public QueryBuilder<EmployeeRole, Object> findForQueryBuilder(List<Permission> permissions) throws DatabaseException {
        try {
            QueryBuilder<EmployeeRole, Object> qb = getDao().queryBuilder();
            // The subquery selects only role_id because an IN clause over a subquery needs exactly
            // one column. It yields roles with an active RolePermission row for any given
            // permission, so the result is the active employee-role links for those roles.
            qb.where().in(
                    "role_id", RolePermissionDAO.getInstance().findForQueryBuilder(permissions).selectColumns("role_id")
            ).and().eq("active", true);
            return qb;
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search permissions of user", e);
        }
    }
}
