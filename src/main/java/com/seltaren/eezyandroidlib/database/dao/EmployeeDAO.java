/*
 * A singleton DAO for employees, built on the active-row listing of BaseActivatedDao. findById
 * remembers the last employee it loaded and returns it again when asked for the same id. findFor
 * builds one query for distinct employees who are active and allowed tablet access, and who appear
 * in the permission or role subqueries for the given permissions. The site subquery can narrow the
 * result further, and results are sorted by first name using locale collation. The subqueries come
 * from EmployeePermissionDAO, EmployeeRoleDAO and SiteEmployeeDAO.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.EmployeePermission;
import com.seltaren.eezyandroidlib.entity.EmployeeRole;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.entity.SiteEmployee;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * The Clas EmployeeDAO.
 */
public class EmployeeDAO extends BaseActivatedDao<Employee> {

    /**
     * The unique instance of the dao
     */
    private static EmployeeDAO mDao;

    /**
     * Hidden constructor
     */
    private EmployeeDAO() {
    }

    /**
     * The unique instance of the {@link EmployeeDAO}
     *
     * @return a {@link EmployeeDAO}
     */
    public static EmployeeDAO getInstance() {
        if (mDao == null) {
            mDao = new EmployeeDAO();
        }
        return mDao;
    }

    /**
     * Holds the last employee returned by findById, shared by every caller of the singleton. A
     * repeat lookup does not query again, so changes written through other paths are not seen.
     */
    private Employee mEmployee = null;

    @Override
    public Employee findById(Object id) throws DatabaseException {
        // The id must be a Long, because of the cast. Example: with employee 5 cached, asking for
        // 5 returns the cached object, while asking for 7 queries and replaces the cache. If the
        // lookup finds nothing, the cache becomes null and the next call queries again.
        if (mEmployee == null || mEmployee.getId().compareTo((Long) id) != 0) {
            mEmployee = super.findById(id);
        }
        return mEmployee;
    }

    public List<Employee> findFor(List<Permission> permissionToFind, Site site) throws DatabaseException {
        try {
            QueryBuilder<Employee, Object> oQueryBuilder = getDao().queryBuilder();
            Where<Employee, Object> oWhere = oQueryBuilder.where();

            QueryBuilder<EmployeePermission, Object> oEmployeePermissionQueryBuilder =
                    EmployeePermissionDAO.getInstance().findForQueryBuilder(permissionToFind);
            // Restricting the subquery to one column is required for it to serve as the right side
            // of IN.
            oEmployeePermissionQueryBuilder.selectColumns("employee_id");
            oWhere.in("id", oEmployeePermissionQueryBuilder);

            QueryBuilder<EmployeeRole, Object> oEmployeeRolesQueryBuilder =
                    EmployeeRoleDAO.getInstance().findForQueryBuilder(permissionToFind);
            oEmployeeRolesQueryBuilder.selectColumns("employee_id");
            // This second IN clause uses the role-based builder, so an employee listed by either
            // subquery can match once the OR is applied.
            oWhere.in("id", oEmployeeRolesQueryBuilder);

            // The two "in" clauses are merged into one by the "or", the "active" clause makes it two
            int countOfClause = 2;
            oWhere.or(countOfClause);
            oWhere.eq("active", true);
            oWhere.eq("access_tablet", true);
            // countOfClause now equals the three pending clauses: the OR group, active and
            // access_tablet.
            countOfClause++;
            if (site != null) {
                QueryBuilder<SiteEmployee, Object> oSiteEmployeeQueryBuilder =
                        SiteEmployeeDAO.getInstance().getSiteEmployeeQueryBuilder(site);
                oSiteEmployeeQueryBuilder.selectColumns("employee_id");
                oWhere.in("id", oSiteEmployeeQueryBuilder);
                // With a site the count reaches 4, so the final AND also covers the site
                // restriction. Without a site it stays at 3.
                countOfClause++;
            }

            // and(n) combines exactly the last n pending clauses, giving (id IN permissions OR id
            // IN roles) AND active AND access_tablet, plus AND id IN siteEmployees when a site is
            // given.
            oWhere.and(countOfClause);
            // A raw clause, so the firstName column name is not checked by the ORM. LOCALIZED is
            // the Android SQLite collation that sorts by the current locale.
            oQueryBuilder.orderByRaw("firstName COLLATE LOCALIZED");
            // Ensures each matching employee appears only once in the returned list.
            oQueryBuilder.distinct();

            return oQueryBuilder.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search users having at least a permission", e);
        }
    }

    @Override
    protected Object getPurgeableId(Employee entityToPurge) {
        return entityToPurge.getId();
    }

    @Override
    public List<Employee> findPurgeable() throws DatabaseException {
        // Callers receive null here, not an empty list.
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        // findAll sorts by this column, while findFor sorts by first name instead.
        return "lastName";
    }
}
