package com.seltaren.eezyclean.database.dao.audit;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizableDao;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyclean.bean.audit.Audit;
import com.seltaren.eezyclean.bean.audit.audited.TypeAudit;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeAuditDAO;
import com.seltaren.eezyclean.enumeration.audit.AuditState;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.ColumnArg;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * AuditDAO class that contains the queries and updates on Audit records.
 *
 */
public class AuditDAO extends BaseSynchronizableDao<Audit> {

    private static AuditDAO mDao;

    private AuditDAO() {
    }

    /**
     * The single instance is created lazily on first call. The private constructor prevents any
     * other instance.
     */
    public static AuditDAO getInstance() {
        if (mDao == null) {
            mDao = new AuditDAO();
        }
        return mDao;
    }

    /**
     * Build "OR" states selection to sql request
     *
     * @param where  Where to complete
     * @param states States used to build the Where. Must be different
     * @return the same Where completed or not
     * @throws SQLException
     */
    private Where<Audit, Object> makeAuditByStatesWhere(Where<Audit, Object> where, AuditState... states) throws SQLException {
        // Null or empty states add no clause, so callers may only follow with and() when states
        // were given. Example: three states push three eq clauses, which or(3) folds into one (s1
        // OR s2 OR s3).
        if (states != null && states.length > 0) {
            for (AuditState state : states) {
                where.eq("state", state);
            }
            if (states.length > 1) {
                where.or(states.length); // if we have only one "state" don't do "where.or"
            }
        }
        return where;
    }

    /***
     * Build and return {@link QueryBuilder} on audit.
     * It joins on {@link TypeAudit} Query returned by
     * {@link TypeAuditDAO#getQueryBuilderByProcessusAndPermissions(Processus, java.util.List, com.seltaren.eezyandroidlib.entity.Site, Boolean)}
     *
     * @param processus   Non optional (if null no condition will be added)
     * @param permissions Non optional, (if null no condition will be added)
     * @param isActive    Warning, can be NULL to have all TypeAudit
     * @param site        Non optional
     * @return the builder
     * @throws SQLException if an SQL exception occurs
     */
    public QueryBuilder<Audit, Object> getQueryBuilderByProcessusAndPermissions(Processus processus, List<Permission> permissions, Site site, Boolean isActive) throws SQLException {
        // The join applies the TypeAudit filters to the audit query. Audits whose type audit fails
        // the processus, permission, site or activity filters are left out. Results come oldest
        // first.
        QueryBuilder<Audit, Object> builder = getDao().queryBuilder();
        builder.join(TypeAuditDAO.getInstance().getQueryBuilderByProcessusAndPermissions(processus, permissions, site, isActive));
        builder.orderBy("creation_date", true);
        return builder;
    }

    /**
     * Update the audit state to cancel, update end date, controller and tablet
     *
     * @param audit
     * @throws PlatformException Thrown if the audit is already finished
     */
    public Audit cancel(final Audit audit, Employee controller, Tablet tablet) throws PlatformException {
        // The finished check comes before any field is set, so a finished audit keeps its values.
        // The fields change in memory before the transaction. If the update fails, the object
        // already carries the new state while the row does not.
        if (audit.isFinished()) {
            throw new PlatformException(CodeException.STANDARD_EXCEPTION, "The record " + audit.getIdOnTablet() + " is already finished.");
        }
        audit.setState(AuditState.ANNULEE);
        audit.setEndDate(new Date());
        audit.setController(controller);
        audit.setTablet(tablet);
        try {
            // An exception inside the callable rolls the transaction back and reaches the caller
            // as a DatabaseException with code 23.
            TransactionManager.callInTransaction(getManager().getHelper().getConnectionSource(), new Callable<Audit>() {
                                                     public Audit call() throws Exception {
                                                         cancelOrFinish(audit);
                                                         return audit;
                                                     }
                                                 }
            );
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during cancel record", e);
        }
        return audit;
    }

    /**
     * Update the audit state to finished, update end date, controller and tablet
     *
     * @param audit
     * @throws PlatformException Thrown if the audit is already finished
     */
    public Audit finishAudit(final Audit audit, Employee controller, Tablet tablet) throws PlatformException {
        // Same steps as cancel, with state TERMINE instead of ANNULEE.
        if (audit.isFinished()) {
            throw new PlatformException(CodeException.STANDARD_EXCEPTION, "The record " + audit.getIdOnTablet() + " is already finished.");
        }
        audit.setState(AuditState.TERMINE);
        audit.setEndDate(new Date());
        audit.setController(controller);
        audit.setTablet(tablet);
        try {
            TransactionManager.callInTransaction(getManager().getHelper().getConnectionSource(), new Callable<Audit>() {
                                                     public Audit call() throws Exception {
                                                         cancelOrFinish(audit);
                                                         return audit;
                                                     }
                                                 }
            );
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during finish audit", e);
        }
        return audit;
    }

    /**
     * Do the job both for finish or cancel action, update Audit on Database
     *
     * @param audit Non optional, Cannot be null
     * @throws DatabaseException if an SQL exception occurs
     */
    private void cancelOrFinish(final Audit audit) throws DatabaseException {
        try {
            // Only state, end date, controller and tablet are written. Other columns of the row
            // stay as stored.
            UpdateBuilder<Audit, Object> builder = getDao().updateBuilder();
            builder.updateColumnValue("state", audit.getState());
            builder.updateColumnValue("end_date", audit.getEndDate());
            builder.updateColumnValue("controller_id", audit.getController());
            builder.updateColumnValue("tablet_id", audit.getTablet());
            // The row is matched by id_on_tablet. If no row matches, nothing changes and no error
            // is raised.
            builder.where().eq("id_on_tablet", audit.getIdOnTablet());
            builder.update();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during cancelOrFinish audit", e);
        }
    }

    /***
     * Execute queries with {@link com.j256.ormlite.stmt.QueryBuilder}
     * that gives the list of Audits in the given states without any AuditPeriodiciteElement,
     * joined on the TypeAudit filtered by processus, permissions and site.
     *
     * @return the list of Audits
     * @throws com.seltaren.eezyandroidlib.exception.DatabaseException
     */
    public List<Audit> findUnexpectedByStatesAndProcessusAndPermissions(Processus processus, List<Permission> permissions, Site site, Boolean isActive, AuditState... states) throws DatabaseException {
        List<Audit> audits;
        try {
            QueryBuilder<Audit, Object> builder = getDao().queryBuilder();
            // The resulting filter is (states OR-ed) AND id_on_tablet NOT IN the audit ids of
            // periodicite elements. With no states, only the NOT IN clause remains.
            Where<Audit, Object> where = makeAuditByStatesWhere(builder.where(), states);
            if (states != null && states.length > 0) {
                where.and();
            }
            where.notIn("id_on_tablet", AuditPeriodiciteElementDAO.getInstance().getDao().queryBuilder().selectColumns("audit_id"));
            QueryBuilder<TypeAudit, Object> typeAuditBuilder = TypeAuditDAO.getInstance().getQueryBuilderByProcessusAndPermissions(processus, permissions, site, isActive);
            typeAuditBuilder.selectColumns("id");
            typeAuditBuilder.selectColumns("label");
            builder.join(typeAuditBuilder);
            // Only these columns are read, so other fields of the returned audits are not filled
            // from the row.
            builder.selectColumns("state", "creation_date", "type_audit_id");
            builder.orderBy("creation_date", true);
            audits = builder.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Audit", e);
        }
        return audits;
    }

    /***
     * return the number of Audits in the given states without any AuditPeriodiciteElement,
     * joined on the TypeAudit filtered by processus, permissions and site.
     *
     * @throws com.seltaren.eezyandroidlib.exception.DatabaseException
     */
    public long countUnexpectedByStatesAndProcessusAndPermissions(Processus processus, List<Permission> permissions, Site site, Boolean isActive, AuditState... states) throws DatabaseException {
        long nb;
        try {
            // Uses the same filter and join as findUnexpectedByStatesAndProcessusAndPermissions,
            // so for the same arguments the count matches the size of that list.
            QueryBuilder<Audit, Object> builder = getDao().queryBuilder();
            Where<Audit, Object> where = makeAuditByStatesWhere(builder.where(), states);
            if (states != null && states.length > 0) {
                where.and();
            }
            where.notIn("id_on_tablet", AuditPeriodiciteElementDAO.getInstance().getDao().queryBuilder().selectColumns("audit_id"));
            QueryBuilder<TypeAudit, Object> typeAuditBuilder = TypeAuditDAO.getInstance().getQueryBuilderByProcessusAndPermissions(processus, permissions, site, isActive);
            typeAuditBuilder.selectColumns("id");
            builder.join(typeAuditBuilder);
            builder.orderBy("creation_date", true);
            nb = builder.countOf();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Audit", e);
        }
        return nb;
    }

    @Override
    protected QueryBuilder<Audit, Object> synchronizeQueryBuilder() throws DatabaseException {
        try {
            QueryBuilder<Audit, Object> builder = getDao().queryBuilder();
            // Builds (states AND id_on_server IS NULL AND no periodicite element) OR
            // synchronized_periodicites < finished_periodicites. and(3) expects the states to have
            // added exactly one clause, so getSynchronizeStates must return at least one state.
            // Example: an audit with 3 finished and 2 synchronized periodicites is selected
            // whatever its state.
            Where<Audit, Object> where = makeAuditByStatesWhere(builder.where(), AuditState.getSynchronizeStates());
            // Select audits not inserted on server
            where.isNull("id_on_server");
            // ... and without periodicity element
            where.notIn("id_on_tablet", AuditPeriodiciteElementDAO.getInstance().getDao().queryBuilder().selectColumns("audit_id"));
            where.and(3);
            // Or audits to update on server
            where.lt("synchronized_periodicites", new ColumnArg("finished_periodicites"));
            where.or(2);
            builder.orderBy("creation_date", true);
            return builder;
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Audit", e);
        }
    }

    /**
     * Update the number of periodicites finished by 1 in Database and return Audit
     *
     * @param audit Non optional
     * @return the audit
     * @throws DatabaseException if error during SQLException
     */
    public Audit updateNbPeriodicitesFinished(Audit audit) throws DatabaseException {
        try {
            // Update in memory
            short nbPeriodicitesFinished = audit.getFinishedPeriodicites();
            // The counter is a short: 4 becomes 5, but 32767 wraps to -32768 through the cast. The
            // column receives the object's value rather than an increment done in SQL, so the
            // object must hold the current count.
            audit.setFinishedPeriodicites((short) (nbPeriodicitesFinished + 1));
            // Update Database
            UpdateBuilder<Audit, Object> builder = getDao().updateBuilder();
            builder.updateColumnValue("finished_periodicites", audit.getFinishedPeriodicites());
            builder.where().eq("id_on_tablet", audit.getIdOnTablet());
            builder.update();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Audit", e);
        }
        return audit;
    }

    @Override
    public Audit saveSynchronized(Audit audit) throws DatabaseException {
        try {
            // Execute update in Database
            audit.setSynchronizedPeriodicites(audit.getFinishedPeriodicites());
            UpdateBuilder<Audit, Object> builder = getDao().updateBuilder();
            builder.where().eq("id_on_tablet", audit.getIdOnTablet());
            builder.updateColumnValue("id_on_server", audit.getIdOnServer());
            builder.updateColumnValue("synchronized_periodicites", audit.getSynchronizedPeriodicites());
            builder.update();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during update synchronized bean", e);
        }
        return audit;
    }
}
