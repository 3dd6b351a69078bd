/*
 * Reads and updates daily declaration rows for the synchronisation, listing, counting and closing
 * flows. Each ORMLite where clause is built as a stack of conditions that or/and calls merge by
 * count, so the sequence of eq, in and isNull calls sets the grouping. Listing and counting go
 * through one private builder that filters by state and by a subquery over the declaration types
 * from TypeDeclarationQuotidienneDAO. finish and cancel put the closing values on the object, then
 * persist them with cancelOrFinish inside a transaction.
 */
package com.seltaren.eezyclean.database.dao.consommation;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizableDao;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.bean.consommation.DeclarationQuotidienne;
import com.seltaren.eezyclean.bean.consommation.audited.Consommable;
import com.seltaren.eezyclean.bean.consommation.audited.TypeDeclarationQuotidienne;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.seltaren.eezyclean.database.dao.consommation.audited.TypeDeclarationQuotidienneDAO;
import com.seltaren.eezyclean.enumeration.evaluation.EvaluationState;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 *
 * Override BaseSynchronizableDao to customize query for synchronise tables
 */
public class DeclarationQuotidienneDAO extends BaseSynchronizableDao<DeclarationQuotidienne> {

	/**
	 * Built on the first getInstance call and returned on each later one; the private constructor
	 * keeps construction inside that method.
	 */
	private static DeclarationQuotidienneDAO mDao;

	private DeclarationQuotidienneDAO() {
		super();
	}

	public static DeclarationQuotidienneDAO getInstance() {
		if (mDao == null)
			mDao = new DeclarationQuotidienneDAO();
		return mDao;
	}

	/**
	 * Picks rows in one of the synchronise states that have not received a server id, oldest
	 * creation date first.
	 */
	@Override
	protected QueryBuilder<DeclarationQuotidienne, Object> synchronizeQueryBuilder() throws DatabaseException {
		QueryBuilder<DeclarationQuotidienne, Object> queryBuilder = null;
		Where<DeclarationQuotidienne, Object> where;
		try {
			queryBuilder = getDao().queryBuilder();

			where = queryBuilder.where();
			// Declaration in a state to synchronize
			where = makeByStatesWhere(where, EvaluationState.getSynchronizeStates());
			// and id on server must be null
			where.isNull("id_on_server");
			// combine conditions and sort by date
			where.and(2);
			queryBuilder.orderBy("creation_date", true);
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH,"Error during search DeclarationQuotidienne", e);
		}
		return queryBuilder;
	}

	/**
	 * Create where a clause with a list of state
	 */
	private Where makeByStatesWhere(Where where, EvaluationState... states) throws SQLException{
		// Adds an eq clause per state and joins them with or(n) only when n is above one; null or
		// no states leave the where untouched. Example: states A, B, C become state = A OR state =
		// B OR state = C.
		if (states != null && states.length > 0){
			for (EvaluationState state : states) {
				where.eq("state", state);
			}
			//Where clause for the query
			if (states.length > 1) where.or(states.length);
		}
		return where;
	}

	/**
	 * Search list DeclarationQuotidienne with a new query
	 */
	public List<DeclarationQuotidienne> findByStatesAndProcessusAndPermissions(
			Processus processus,
			List<Permission> permissions,
			Site siteInUse, Boolean isActive,
			EvaluationState... states) throws DatabaseException{
		List<DeclarationQuotidienne> declarationQuotidiennes;
		try {
			// Creation query for search
			QueryBuilder<DeclarationQuotidienne, Object> queryBuilder = findByStatesAndProcessusAndPermissionsQueryBuilder(processus, permissions, siteInUse, isActive, states);

			// Select columns and sort by date
			queryBuilder.selectColumns(
					"state",
					"creation_date",
					"type_decl_quot_id");
			// Only state, creation date and type id are requested, so the other fields of the
			// returned objects are not read from the row; results are ordered oldest first.
			queryBuilder.orderBy("creation_date", true);

			// Result
			declarationQuotidiennes = queryBuilder.query();
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH,"Error during search DeclarationQuotidienne", e);
		}

		return declarationQuotidiennes;
	}

	/**
	 * Gives the number of rows the find method would list, counting on the shared builder without
	 * selecting columns or ordering.
	 */
	public long countByStatesAndProcessusAndPermissions(
			Processus processus,
			List<Permission> permissions,
			Site siteInUse,
			Boolean isActive,
			EvaluationState... states) throws DatabaseException {
		try {
			QueryBuilder<DeclarationQuotidienne, Object> queryBuilder = findByStatesAndProcessusAndPermissionsQueryBuilder(processus, permissions, siteInUse, isActive, states);
			return queryBuilder.countOf();
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH,"Error during search DeclarationQuotidienne", e);
		}
	}

	/**
	 * countArguments counts the top-level clauses to join: the type subquery, always pushed, plus
	 * the merged state clause when states are given. Example: one state A pushes a single eq,
	 * countArguments becomes 2, and after the in clause and(2) yields state = A AND type IN
	 * subquery; with states null, countArguments stays 1 and the in clause stands alone.
	 */
	private QueryBuilder<DeclarationQuotidienne, Object> findByStatesAndProcessusAndPermissionsQueryBuilder(
			Processus processus,
			List<Permission> permissions,
			Site siteInUse,
			Boolean isActive,
			EvaluationState... states) throws DatabaseException {

		try {
			QueryBuilder<DeclarationQuotidienne, Object> queryBuilder = getDao().queryBuilder();

			Where<DeclarationQuotidienne, Object> where = queryBuilder.where();

			int countArguments = 1;
			if (states != null && states.length > 0){
				for (EvaluationState state : states) {
					where.eq("state", state);
				}
				//Where clause for the query
				if (states.length > 1) where.or(states.length);
				countArguments++;
			}

			where.in("type_decl_quot_id",  TypeDeclarationQuotidienneDAO.getInstance()
					.getQueryBuilderByProcessusAndPermissions(
							processus,
							permissions,
							siteInUse,
							isActive)
					.selectColumns("id"));

			if(countArguments > 1){
				//Where clause for the query
				where.and(countArguments);
			}

			return queryBuilder; 

		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH,"Error during search DeclarationQuotidienne", e);
		}
	}

	public DeclarationQuotidienne finish(
			final DeclarationQuotidienne declarationQuotidienne,
			Employee employee, 
			Tablet tablet) throws PlatformException {

		// Closing a declaration that is already finished throws at once, leaving the object
		// unchanged.
		if (declarationQuotidienne.isFinished()) {
			throw new PlatformException(CodeException.STANDARD_EXCEPTION, "The record " + declarationQuotidienne.getIdOnTablet() + " is already finished.");
		} else {
			// The closing values are stored on the object before the write because cancelOrFinish
			// takes every updated column from it.
			declarationQuotidienne.setState(EvaluationState.TERMINE);
			declarationQuotidienne.setEndDate(new Date());
			declarationQuotidienne.setController(employee);
			declarationQuotidienne.setTablet(tablet);

			// The write runs in a transaction on the helper's connection source, and an
			// SQLException there becomes a DatabaseException carrying the update code.
			ConnectionSource connectionSource = getManager().getHelper().getConnectionSource();
			try {
				// Update the record in a transaction
				TransactionManager.callInTransaction(connectionSource, new Callable<DeclarationQuotidienne>() {

					public DeclarationQuotidienne call() throws Exception {
						cancelOrFinish(declarationQuotidienne);
						return declarationQuotidienne;
					}
				});
			} catch (SQLException e) {
				throw new DatabaseException(CodeException.DATABASE_UPDATE,"Error during cancel record", e);
			}
		}
		return declarationQuotidienne;
	}

	public DeclarationQuotidienne cancel(
			final DeclarationQuotidienne declarationQuotidienne,
			Employee employee, 
			Tablet tablet) throws PlatformException {

		if (declarationQuotidienne.isFinished()) {
			throw new PlatformException(CodeException.STANDARD_EXCEPTION, "The record " + declarationQuotidienne.getIdOnTablet() + " is already finished.");
		} else {
			// Mirrors finish step for step, except the state set is the cancelled one.
			declarationQuotidienne.setState(EvaluationState.ANNULEE);
			declarationQuotidienne.setEndDate(new Date());
			declarationQuotidienne.setController(employee);
			declarationQuotidienne.setTablet(tablet);

			ConnectionSource connectionSource = getManager().getHelper().getConnectionSource();
			try {
				// Update the record in a transaction
				TransactionManager.callInTransaction(connectionSource, new Callable<DeclarationQuotidienne>() {

					public DeclarationQuotidienne call() throws Exception {
						cancelOrFinish(declarationQuotidienne);
						return declarationQuotidienne;
					}

				});
			} catch (SQLException e) {
				throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during cancel record", e);
			}
		}
		return declarationQuotidienne;
	}

	/**
	 * Updates just the state, end date, controller and tablet columns of the row whose tablet id
	 * matches; no other column is touched.
	 */
	private void cancelOrFinish(DeclarationQuotidienne declarationQuotidienne) throws DatabaseException {
		try{
			UpdateBuilder<DeclarationQuotidienne, Object> updateBuilder = getDao().updateBuilder();
			updateBuilder.updateColumnValue("state", declarationQuotidienne.getState());
			updateBuilder.updateColumnValue("end_date", declarationQuotidienne.getEndDate());
			updateBuilder.updateColumnValue("controller_id", declarationQuotidienne.getController());
			updateBuilder.updateColumnValue("tablet_id", declarationQuotidienne.getTablet());

			updateBuilder.where().eq("id_on_tablet", declarationQuotidienne.getIdOnTablet());
			updateBuilder.update();
		} catch (SQLException ex) {
			throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during cancelOrFinish DeclarationQuotidienne", ex);
		}
	}

	/**
	 * Counts rows matching this type, service, consumable and declaration date together; a result
	 * of 0 means none exists yet. The type, service and consumable have their ids read, so none of
	 * them may be null.
	 */
	public long exists(TypeDeclarationQuotidienne typeDeclaration, Service service, Consommable consommable, Date date) throws DatabaseException {
		try {
			QueryBuilder<DeclarationQuotidienne, Object> queryBuilder = getDao().queryBuilder();
			Where<DeclarationQuotidienne, Object> where = queryBuilder.where();
			where.eq("type_decl_quot_id", typeDeclaration.getId());
			where.eq("service_id", service.getId());
			where.eq("consommable_id", consommable.getId());
			where.eq("declaration_date", date);
			where.and(4);
			return queryBuilder.countOf();
		} catch (SQLException ex) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search DeclarationQuotidienne", ex);
		}
	}
}
