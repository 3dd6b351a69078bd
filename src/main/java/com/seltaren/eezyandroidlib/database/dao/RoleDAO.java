/*
 * Loads roles for one employee through a single shared instance from getInstance.
 * findByEmployeeQueryBuilder returns an unexecuted query for active roles joined with
 * EmployeeRoleDAO's active links of that employee; RolePermissionDAO in turn joins this builder to
 * reach the permissions of those roles.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.Role;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class RoleDAO extends BaseActivatedDao<Role> {
    /**
     * Single shared instance, created lazily by the first getInstance call.
     */
    private static RoleDAO mDao;

    private RoleDAO() {
        super();
    }

    public static RoleDAO getInstance() {
        if (mDao == null) {
            mDao = new RoleDAO();
        }
        return mDao;
    }

    @Override
    public List<Role> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected Object getPurgeableId(Role obj) {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        return "name";
    }

    /**
     * The join applies the employee-role builder's conditions, so a role is kept only if it is
     * active and has an active link to this employee.
     */
    public QueryBuilder<Role, Object> findByEmployeeQueryBuilder(Long employee_id) throws DatabaseException {
        try {
            QueryBuilder<Role, Object> qb = getDao().queryBuilder();
            qb.where().eq("active", true);
            qb.join(EmployeeRoleDAO.getInstance().findByEmployeeQueryBuilder(employee_id));
            return qb;
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search role of user", e);
        }
    }
}
