/*
 * Looks up permissions, chiefly the active permissions held by one employee.
 * getPermissionsOfEmployeeQueryBuilder keeps a permission if its id appears either among the
 * employee's direct grants, selected from EmployeePermissionDAO, or among the permissions of the
 * employee's roles, selected from RolePermissionDAO's join chain through RoleDAO and
 * EmployeeRoleDAO. findOfEmployee simply runs that builder, and findByCode filters active
 * permissions by code.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.EmployeePermission;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.RolePermission;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class PermissionDAO extends BaseActivatedDao<Permission> {

    /**
     * Single shared instance, created lazily by the first getInstance call.
     */
    private static PermissionDAO mDao;

    /**
     * Protected rather than private, so a subclass in the same hierarchy can still call it.
     */
    protected PermissionDAO() {
        super();
    }

    public static PermissionDAO getInstance() {
        if (mDao == null) {
            mDao = new PermissionDAO();
        }
        return mDao;
    }

    @Override
    public List<Permission> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected Object getPurgeableId(Permission obj) {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        return "name";
    }

    /**
     * Runs the per-employee builder and returns its rows; any SQL failure becomes a
     * DatabaseException.
     */
    public List<Permission> findOfEmployee(Long employee_id) throws DatabaseException {
        try {
            return getPermissionsOfEmployeeQueryBuilder(employee_id).query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search permissions of user", e);
        }
    }

    /**
     * The where clause is built as a stack: two IN subqueries are OR-ed into one clause, then that
     * clause and active = true are AND-ed, giving active permissions granted by either route.
     */
    public QueryBuilder<Permission, Object> getPermissionsOfEmployeeQueryBuilder(Long employee_id) throws DatabaseException {
        try {
            QueryBuilder<Permission, Object> qbPermissions = getDao().queryBuilder();
            Where<Permission, Object> w = qbPermissions.where();

            QueryBuilder<EmployeePermission, Object> qb_employeePermission = EmployeePermissionDAO.getInstance().findByEmployeeQueryBuilder(employee_id);
            // Each subquery must return the single permission_id column to be usable on the right
            // side of an IN on id.
            qb_employeePermission.selectColumns("permission_id");
            w.in("id", qb_employeePermission);

            QueryBuilder<RolePermission, Object> qb_rolePermission = RolePermissionDAO.getInstance().findByEmployeeQueryBuilder(employee_id);
            qb_rolePermission.selectColumns("permission_id");
            w.in("id", qb_rolePermission);

            // granted directly or through one of the employee's roles
            w.or(2);

            w.eq("active", true);
            w.and(2);
            return qbPermissions;
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search permissions of user", e);
        }
    }

    /**
     * Returns every active permission with this code as a list, which is empty when none matches.
     */
    public List<Permission> findByCode(String code) throws DatabaseException {
        try {
            QueryBuilder<Permission, Object> qbPermissions = getDao().queryBuilder();
            Where<Permission, Object> w = qbPermissions.where();
            w.eq("code", code);
            w.eq("active", true);
            w.and(2);
            return qbPermissions.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search permissions of user", e);
        }
    }
}
