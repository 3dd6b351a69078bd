/*
 * Queries and updates Evaluation rows. It supplies the query that the synchronizable base class
 * runs to pick evaluations, lists and counts evaluations by state and evaluation type, and closes
 * an evaluation as finished or cancelled. The list and count methods share one private builder,
 * and its type filter is a subquery from TypeEvaluationDAO, so both apply identical conditions.
 * finish and cancel reject an evaluation that is already finished, set its fields in memory, then
 * run the shared update inside a transaction, keyed by the tablet-side id.
 */
package com.seltaren.eezyclean.database.dao.evaluation;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizableDao;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.bean.evaluation.Evaluation;
import com.seltaren.eezyclean.database.dao.evaluation.audited.TypeEvaluationDAO;
import com.seltaren.eezyclean.enumeration.evaluation.EvaluationState;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class EvaluationDAO extends BaseSynchronizableDao<Evaluation> {

	private static EvaluationDAO mDao;

	private EvaluationDAO() {
		super();
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static EvaluationDAO getInstance() {
		if (EvaluationDAO.mDao == null) {
			EvaluationDAO.mDao = new EvaluationDAO();
		}
		return EvaluationDAO.mDao;
	}

	/**
	 * Selects evaluations that are in one of the synchronize states and have no server id, oldest
	 * creation date first. ORMLite's Where keeps a stack of clauses. The state equalities collapse
	 * into one OR clause, the null check adds a second clause, and and(2) joins the top two. With
	 * states A and B the result is (state = A OR state = B) AND id_on_server IS NULL.
	 */
	@Override
	protected QueryBuilder<Evaluation, Object> synchronizeQueryBuilder()
			throws DatabaseException {
		try {
			QueryBuilder<Evaluation, Object> builder = this.getDao()
					.queryBuilder();
			Where<Evaluation, Object> where = builder.where();
			this.makeByStatesWhere(where,
					EvaluationState.getSynchronizeStates());
			where.isNull("id_on_server");
			where.and(2);
			builder.orderBy("creation_date", true);
			return builder;
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH,
					"Error during search Evaluation", e);
		}
	}

	/**
	 * Pushes one equality per state and, when there are two or more, merges them into a single
	 * clause with or(n). A single state stays one plain clause, and a null or empty array pushes
	 * nothing. Returns the same Where it received.
	 */
	private Where makeByStatesWhere(Where<Evaluation, Object> where,
			EvaluationState... states) throws SQLException {
		if ((states != null)
				&& (states.length > 0)) {
			EvaluationState[] stateArray = states;
			int stateArrayLength = states.length;
			for (int stateArrayIndex = 0; stateArrayIndex < stateArrayLength; ++stateArrayIndex) {
				EvaluationState state = states[stateArrayIndex];
				where.eq("state", state);
			}
			if (stateArray.length > 1) {
				where.or(stateArray.length);
			}
		}
		return where;
	}

	/**
	 * Returns the filtered evaluations oldest first. It loads only the state, creation date and
	 * type columns, so the other fields of the returned objects are not filled from the row.
	 */
	public List<Evaluation> findByStatesAndProcessusAndPermissions(
			Processus processus, List<Permission> permissions,
			Site site, Boolean isActive,
			EvaluationState... states) throws DatabaseException {
		try {
			QueryBuilder<Evaluation, Object> evaluationQueryBuilder = this
					.findByStatesAndProcessusAndPermissionsQueryBuilder(
							processus, permissions, site,
							isActive, states);
			evaluationQueryBuilder.selectColumns("state",
					"creation_date",
					"type_evaluation_id");
			evaluationQueryBuilder.orderBy("creation_date", true);
			return evaluationQueryBuilder.query();
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH,
					"Error during search Evaluation", e);
		}
	}

	/**
	 * Counts the rows the list method would return by calling countOf on the shared builder, so no
	 * column selection or ordering is needed.
	 */
	public long countByStatesAndProcessusAndPermissions(
			Processus processus, List<Permission> permissions,
			Site site, Boolean isActive,
			EvaluationState... states) throws DatabaseException {
		try {
			QueryBuilder<Evaluation, Object> evaluationQueryBuilder = this
					.findByStatesAndProcessusAndPermissionsQueryBuilder(
							processus, permissions, site,
							isActive, states);
			return evaluationQueryBuilder.countOf();
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH,
					"Error during search Evaluation", e);
		}
	}

	/**
	 * Builds the filter shared by the list and count queries. The type condition is a subquery on
	 * TypeEvaluation ids matching processus, permissions, site and isActive.
	 */
	private QueryBuilder<Evaluation, Object> findByStatesAndProcessusAndPermissionsQueryBuilder(
			Processus processus, List<Permission> permissions,
			Site site, Boolean isActive,
			EvaluationState... states) throws DatabaseException {
		try {
			QueryBuilder<Evaluation, Object> evaluationQueryBuilder = this
					.getDao().queryBuilder();
			Where<Evaluation, Object> evaluationWhere = evaluationQueryBuilder
					.where();
			// number of clauses to combine with AND
			int clauseCount = 1;
			// Mirrors makeByStatesWhere but also raises the clause count, because the IN condition
			// below becomes a second clause on the stack and must be ANDed with the state clause.
			if ((states != null)
					&& (states.length > 0)) {
				EvaluationState[] stateArray = states;
				int stateCount = states.length;
				for (int stateIndex = 0; stateIndex < stateCount; ++stateIndex) {
					EvaluationState state = stateArray[stateIndex];
					evaluationWhere.eq("state",
							state);
				}
				if (stateArray.length > 1) {
					evaluationWhere.or(stateArray.length);
				}
				clauseCount = 2;
			}
			// The subquery is cut down to its id column, so IN compares type_evaluation_id only
			// against TypeEvaluation ids.
			evaluationWhere.in(
					"type_evaluation_id",
					TypeEvaluationDAO
							.getInstance()
							.getQueryBuilderByProcessusAndPermissions(
									processus, permissions,
									site, isActive)
							.selectColumns("id"));
			// Without states only the IN clause exists and no AND is applied. With TERMINE and
			// ANNULEE the stack holds (state OR state) and then IN, which and(2) joins.
			if (clauseCount > 1) {
				evaluationWhere.and(clauseCount);
			}
			return evaluationQueryBuilder;
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH,
					"Error during search Evaluation", e);
		}
	}

	/**
	 * Rejects an evaluation already reported finished. Otherwise it sets state TERMINE, an end
	 * date of now, the controller and the tablet, persists them in a transaction and returns the
	 * same object. The fields are set before the update, so if the update throws, the caller's
	 * object already carries the new values. callInTransaction rolls back on failure and surfaces
	 * the error as an SQLException, which is rewrapped as a DatabaseException.
	 */
	public Evaluation finish(final Evaluation evaluation,
			Employee employee, Tablet tablet) throws PlatformException {

		if (evaluation.isFinished()) {
			throw new PlatformException(CodeException.STANDARD_EXCEPTION, "The record "
					+ evaluation.getIdOnTablet() + " is already finished.");
		} else {
			evaluation.setState(EvaluationState.TERMINE);
			evaluation.setEndDate(new Date());
			evaluation.setController(employee);
			evaluation.setTablet(tablet);

			try {
				TransactionManager.callInTransaction(this.getManager()
						.getHelper().getConnectionSource(),
						new Callable<Evaluation>() {
							@Override
							public Evaluation call() throws Exception {
								EvaluationDAO.this.cancelOrFinish(evaluation);
								return evaluation;
							}
						});
				return evaluation;
			} catch (SQLException e) {
				throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during cancel record",
						e);
			}
		}
	}

	/**
	 * Follows the same steps as finish but writes ANNULEE. Both use cancelOrFinish, so only the
	 * state value differs.
	 */
	public Evaluation cancel(final Evaluation evaluation,
			Employee employee, Tablet tablet) throws PlatformException {

		if (evaluation.isFinished()) {
			throw new PlatformException(CodeException.STANDARD_EXCEPTION, "The record "
					+ evaluation.getIdOnTablet() + " is already finished.");
		} else {
			evaluation.setState(EvaluationState.ANNULEE);
			evaluation.setEndDate(new Date());
			evaluation.setController(employee);
			evaluation.setTablet(tablet);

			try {
				TransactionManager.callInTransaction(this.getManager()
						.getHelper().getConnectionSource(),
						new Callable<Evaluation>() {
							@Override
							public Evaluation call() throws Exception {
								EvaluationDAO.this.cancelOrFinish(evaluation);
								return evaluation;
							}
						});
				return evaluation;
			} catch (SQLException e) {
				throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during cancel record",
						e);
			}
		}
	}

	/**
	 * Writes only the state, end date, controller and tablet from the in-memory object, and
	 * matches rows on id_on_tablet rather than the primary id. Other columns in the row are left
	 * unchanged.
	 */
	private void cancelOrFinish(Evaluation evaluation) throws DatabaseException {
		try {
			UpdateBuilder<Evaluation, Object> builder = this.getDao()
					.updateBuilder();
			builder.updateColumnValue("state",
					evaluation.getState());
			builder.updateColumnValue("end_date",
					evaluation.getEndDate());
			builder.updateColumnValue("controller_id",
					evaluation.getController());
			builder.updateColumnValue("tablet_id",
					evaluation.getTablet());
			builder.where().eq("id_on_tablet",
					evaluation.getIdOnTablet());
			builder.update();
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_UPDATE,
					"Error during cancelOrFinish evaluation", e);
		}
	}
}
