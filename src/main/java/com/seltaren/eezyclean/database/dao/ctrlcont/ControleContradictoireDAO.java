package com.seltaren.eezyclean.database.dao.ctrlcont;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizableDao;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.bean.ctrlcont.ControleContradictoire;
import com.seltaren.eezyclean.database.dao.ctrlcont.audited.TypeControleContradictoireDAO;
import com.seltaren.eezyclean.enumeration.ctrlcont.CtrlContState;
import com.seltaren.eezyclean.enumeration.evaluation.EvaluationState;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implementation of ControleContradictoireDAO
 * 
 */
public class ControleContradictoireDAO extends BaseSynchronizableDao<ControleContradictoire> {

    private static ControleContradictoireDAO mDao;

    private ControleContradictoireDAO() {
    }

    /**
     * Lazily creates the one shared instance on the first call. Callers cannot construct it
     * directly.
     */
    public static ControleContradictoireDAO getInstance() {
        if (mDao == null) {
            mDao = new ControleContradictoireDAO();
        }
        return mDao;
    }

    /**
     * Selects records in one of the synchronize states that have no id on the server yet, with the
     * oldest created first.
     */
    @Override
    protected QueryBuilder<ControleContradictoire, Object> synchronizeQueryBuilder() throws DatabaseException {
        try {
            QueryBuilder<ControleContradictoire, Object> qb = getDao().queryBuilder();
            // The state clause is built first and counts as one clause, either a single eq or an
            // OR group. With the isNull clause that gives the two clauses that and(2) joins.
            Where<ControleContradictoire, Object> where = qb.where();

            where = makeByStatesWhere(where, EvaluationState.getSynchronizeStates());
            where.isNull("id_on_server");
            where.and(2);

            qb.orderBy("creation_date", true);

            return qb;
        } catch (SQLException e) {
            // In this DAO, code 24 marks failed searches and code 23 marks failed writes.
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Audit", e);
        }
    }

    /**
     * Generates a "where" clause for the specified states in arguments
     * @param where {@link Where} : the where statement to modify
     * @param states {@link EvaluationState} : The states to clause for
     * @return {@link Where} : the where statement modified
     * @throws SQLException
     */
    private Where<ControleContradictoire, Object> makeByStatesWhere(Where<ControleContradictoire, Object> where, EvaluationState... states) throws SQLException {
        // Null or empty states add no clause at all. One state adds a single eq. Several states
        // are folded into one OR, so 3 states give eq, eq, eq and then or(3), which is one clause.
        if (states != null && states.length > 0) {
            for (EvaluationState state : states) {
                where.eq("state", state);
            }

            // or(n) merges the last n clauses. A single eq needs no merging.
            if (states.length > 1) {
                where.or(states.length);
            }
        }

        return where;
    }

    /**
     * Finish a {@link ControleContradictoire} : sets it to {@link CtrlContState#TERMINE} with the end date,
     * the controller and the tablet, then saves it in a transaction.
     *
     * @param controleContradictoire : The {@link ControleContradictoire} to finish
     * @return the finished {@link ControleContradictoire}
     * @throws PlatformException if the record is already finished
     */
    public ControleContradictoire finish(final ControleContradictoire controleContradictoire, Employee controller, Tablet tablet) throws PlatformException {
        // The check runs before any field is touched, so a rejected call leaves the object
        // unchanged.
        if (controleContradictoire.isFinished()) {
            throw new PlatformException(CodeException.STANDARD_EXCEPTION, "The record " + controleContradictoire.getIdOnTablet() + " is already finished.");
        }

        // These fields must be set before the update, because cancelOrFinish reads them back from
        // the object to build it.
        controleContradictoire.setState(CtrlContState.TERMINE);
        controleContradictoire.setEndDate(new Date());
        controleContradictoire.setController(controller);
        controleContradictoire.setTablet(tablet);

        try {
            // The callable's result is not used. The same object is returned below. If the update
            // fails, the object keeps the values set above.
            TransactionManager.callInTransaction(getManager().getHelper().getConnectionSource(), new Callable<ControleContradictoire>() {
                @Override
                public ControleContradictoire call() throws Exception {
                    cancelOrFinish(controleContradictoire);

                    return controleContradictoire;
                }
            });

            return controleContradictoire;
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during finish ControleContradictoire", e);
        }
    }

    /**
     * Private method that's actually set the control informations
     *
     * @param controleContradictoire : The {@link ControleContradictoire} to cancel or finish
     * @throws DatabaseException
     */
    private void cancelOrFinish(ControleContradictoire controleContradictoire) throws DatabaseException {
        // Writes only these five columns, so other changes on the object are not saved. Conforme
        // is written as the object currently holds it, since neither finish nor cancel sets it.
        try {
            UpdateBuilder<ControleContradictoire, Object> ub = getDao().updateBuilder();
            ub.updateColumnValue("state", controleContradictoire.getState());
            ub.updateColumnValue("end_date", controleContradictoire.getEndDate());
            ub.updateColumnValue("controller_id", controleContradictoire.getController());
            ub.updateColumnValue("tablet_id", controleContradictoire.getTablet());
            ub.updateColumnValue("conforme", controleContradictoire.getConforme());
            // Rows are matched by the id on the tablet, and every row with that value is updated.
            ub.where().eq("id_on_tablet", controleContradictoire.getIdOnTablet());
            ub.update();

        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during cancelOrFinish ControleContradictoire", e);
        }

    }

    /**
     * Select and return all {@link ControleContradictoire} with one of the specified states and
     * belonging to a {@link com.seltaren.eezyclean.bean.ctrlcont.audited.TypeControleContradictoire}
     * matching the specified {@link Processus}, {@link Permission}s and {@link Site}
     *
     * @return {@link ControleContradictoire} : The list of {@link ControleContradictoire}
     * @throws DatabaseException
     */
    public List<ControleContradictoire> findByStatesAndProcessusAndPermissions(Processus processus, List<Permission> permissions, Site site, Boolean isActive, EvaluationState... states) throws DatabaseException {
        try {
            QueryBuilder<ControleContradictoire, Object> qb = findByStatesAndProcessusAndPermissionsQueryBuilder(processus, permissions, site, isActive, states);
            // Only these columns are read. Other fields of the returned objects stay at their
            // defaults, so callers cannot rely on them.
            qb.selectColumns("state", "creation_date", "type_ctrl_cont_id");

            qb.orderBy("creation_date", true);

            return qb.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search ControleContradictoire", e);
        }
    }

    /**
     * Counts the {@link ControleContradictoire} matching the specified states, {@link Processus}, {@link Permission}s and {@link Site}
     *
     * @return the number of matching {@link ControleContradictoire}
     * @throws DatabaseException
     */
    public long countByStatesAndProcessusAndPermissions(Processus processus, List<Permission> permissions, Site site, Boolean isActive, EvaluationState... states) throws DatabaseException {
        try {
            // Uses the same filter as the find method, so the count and the list always agree.
            QueryBuilder<ControleContradictoire, Object> qb = findByStatesAndProcessusAndPermissionsQueryBuilder(processus, permissions, site, isActive, states);

            return qb.countOf();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Evaluation", e);
        }
    }

    /**
     * Private method that generate a {@link QueryBuilder} with the {@link ControleContradictoire} state equals to one of the specified {@link EvaluationState}
     * and a type matching the specified {@link Processus}, {@link Permission}s and {@link Site}
     *
     * @return {@link QueryBuilder} : The query builder
     * @throws DatabaseException
     */
    private QueryBuilder<ControleContradictoire, Object> findByStatesAndProcessusAndPermissionsQueryBuilder(Processus processus, List<Permission> permissions, Site site, Boolean isActive, EvaluationState... states) throws DatabaseException {
        try {
            QueryBuilder<ControleContradictoire, Object> qb = getDao().queryBuilder();
            Where<ControleContradictoire, Object> where = qb.where();

            // Starts at 1 for the type IN clause. The state clause, if any, adds one more. For
            // example, 3 states give or(3), then and(2) with the IN. No states leave the IN alone
            // with no and.
            int nbConditions = 1;
            if (states != null && states.length > 0) {
                for (EvaluationState s : states) {
                    where.eq("state", s);
                }

                if (states.length > 1) {
                    where.or(states.length);
                }
                nbConditions++;
            }

            where.in("type_ctrl_cont_id", TypeControleContradictoireDAO.getInstance().getQueryBuilderByProcessusAndPermissions(processus, permissions, site, isActive).selectColumns("id"));

            // With only the IN clause there is nothing to combine, so the and is skipped.
            if (nbConditions > 1) {
                where.and(nbConditions);
            }

            return qb;
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Evaluation", e);
        }
    }

    /**
     * Cancel a {@link ControleContradictoire} : sets it to {@link CtrlContState#ANNULEE} with the end date,
     * the controller and the tablet, then saves it in a transaction.
     *
     * @param controleContradictoire : The {@link ControleContradictoire} to cancel
     * @return the cancelled {@link ControleContradictoire}
     * @throws PlatformException if the record is already finished
     */
    public ControleContradictoire cancel(final ControleContradictoire controleContradictoire, Employee controller, Tablet tablet) throws PlatformException {
        // Same flow as finish, but the state is set to ANNULEE. A record already finished is
        // rejected before any change.
        if (controleContradictoire.isFinished()) {
            throw new PlatformException(CodeException.STANDARD_EXCEPTION, "The record " + controleContradictoire.getIdOnTablet() + " is already finished.");
        }

        controleContradictoire.setState(CtrlContState.ANNULEE);
        controleContradictoire.setEndDate(new Date());
        controleContradictoire.setController(controller);
        controleContradictoire.setTablet(tablet);

        try {
            TransactionManager.callInTransaction(getManager().getHelper().getConnectionSource(), new Callable<ControleContradictoire>() {
                @Override
                public ControleContradictoire call() throws Exception {
                    cancelOrFinish(controleContradictoire);

                    return controleContradictoire;
                }
            });

            return controleContradictoire;

        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during cancel record", e);
        }
    }

}
