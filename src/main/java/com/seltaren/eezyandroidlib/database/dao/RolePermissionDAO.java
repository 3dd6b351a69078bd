/*
 * Stores and queries rows linking a role to a permission, through one shared instance from
 * getInstance. createOrUpdate gives an id-less bean the id of an existing row for the same role
 * and permission before the base save. findByEmployeeQueryBuilder joins RoleDAO's builder, which
 * itself joins EmployeeRoleDAO, so its rows are the active role permissions reachable from one
 * employee's active roles. PermissionDAO selects permission_id from that builder, and
 * EmployeeRoleDAO selects role_id from findForQueryBuilder.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Role;
import com.seltaren.eezyandroidlib.entity.RolePermission;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class RolePermissionDAO extends BaseActivatedDao<RolePermission> {
    /**
     * Single shared instance, created lazily by the first getInstance call.
     */
    private static RolePermissionDAO mDao;

    private RolePermissionDAO() {
        super();
    }

    public static RolePermissionDAO getInstance() {
        if (mDao == null) {
            mDao = new RolePermissionDAO();
        }
        return mDao;
    }

    @Override
    public List<RolePermission> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected Object getPurgeableId(RolePermission obj) {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        return null;
    }

    /**
     * Returns the first row matching both the role id and the permission id, or null; inactive
     * rows also match. Both arguments must be non-null because their ids are read directly.
     */
    private RolePermission findRelation(Role role, Permission permission) throws DatabaseException {
        try {
            QueryBuilder<RolePermission, Object> qb = getDao().queryBuilder();
            Where<RolePermission, Object> w = qb.where();
            w.eq("role_id", role.getId());
            w.and();
            w.eq("permission_id", permission.getId());
            return qb.queryForFirst();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during to search if relation RolePermission exists.", e);
        }
    }

    @Override
    public RolePermission createOrUpdate(RolePermission entityBean) throws DatabaseException {
        // Only beans without an id are looked up; an existing id is kept as given.
        if (entityBean.getId() == null) {
            RolePermission otherEmployeePermission = findRelation(entityBean.getRole(), entityBean.getPermission());
            if (otherEmployeePermission != null) {
                // Adopting the stored id makes the base save address that row, so one role and
                // permission pair keeps a single id.
                entityBean.setId(otherEmployeePermission.getId());
            }
        }
        return super.createOrUpdate(entityBean);
    }

    /**
     * The join chain adds the role builder's conditions, active role and active employee link, to
     * this builder's own active = true on the role-permission row.
     */
    public QueryBuilder<RolePermission, Object> findByEmployeeQueryBuilder(Long employee_id) throws DatabaseException {
        try {
            QueryBuilder<RolePermission, Object> qb = getDao().queryBuilder();
            qb.where().eq("active", true);
            qb.join(RoleDAO.getInstance().findByEmployeeQueryBuilder(employee_id));
            return qb;
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search permissions of user", e);
        }
    }

    /**
     * Active role-permission rows for any of the given permissions, returned unexecuted so
     * EmployeeRoleDAO can narrow it to role_id.
     */
    public QueryBuilder<RolePermission, Object> findForQueryBuilder(List<Permission> permissions) throws DatabaseException {
        try {
            QueryBuilder<RolePermission, Object> qb = getDao().queryBuilder();
            qb.where().in("permission_id", permissions).and().eq("active", true);
            return qb;
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search permissions of user", e);
        }
    }
}
