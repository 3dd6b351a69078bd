/*
 * Keeps one data-access object for Agent. Its findAll replaces the base-class version with a join
 * on employees, so only active agents tied to active employees come back, sorted by employee first
 * name.
 */
package com.seltaren.eezyclean.database.dao.common.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.database.dao.EmployeeDAO;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.common.Agent;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class AgentDAO extends BaseActivatedDao<Agent> {
    private static AgentDAO mDao;

    private AgentDAO() {
    }

    /**
     * Builds the DAO on first use and reuses it afterwards.
     */
    public static AgentDAO getInstance() {
        if (mDao == null) {
            mDao = new AgentDAO();
        }

        return mDao;
    }

    @Override
    public List<Agent> findAll() throws DatabaseException {
        try {
            QueryBuilder<Agent, Object> queryBuilder = getDao().queryBuilder();
            // Builds the employee side of the join from the shared EmployeeDAO. The join later
            // merges its where and order clauses into the agent query.
            QueryBuilder<Employee, Object> employeeQueryBuilder = EmployeeDAO.getInstance().getDao().queryBuilder();

            employeeQueryBuilder.where().eq("active", true);
            // COLLATE LOCALIZED is the Android SQLite collation that orders text by the device
            // locale, so names are sorted as a user of that language expects.
            employeeQueryBuilder.orderByRaw("firstName COLLATE LOCALIZED");

            // The join relies on a foreign-key field that links Agent to Employee, and the
            // employee condition is ANDed with the agent condition set next.
            queryBuilder.join(employeeQueryBuilder);
            queryBuilder.where().eq("active", true);
            // Makes each agent row appear at most once in the result.
            queryBuilder.distinct();

            return queryBuilder.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search all Agent", e);
        }
    }

    @Override
    public List<Agent> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        // Returns null as the field name, because findAll takes its order from the joined employee
        // query.
        return null;
    }

    @Override
    protected Object getPurgeableId(Agent entity) {
        return null;
    }
}
