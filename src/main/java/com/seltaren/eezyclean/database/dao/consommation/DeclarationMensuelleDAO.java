/*
 * Reads and updates monthly declaration rows for the synchronisation, listing, counting and
 * closing flows. Queries are built with ORMLite where clauses, in which each condition is pushed
 * on a stack and or/and calls merge the last n clauses, so the order of the eq, in and isNull
 * calls decides the grouping. The list and count methods share one private builder that filters by
 * state and by a subquery over the declaration types from TypeDeclarationMensuelleDAO. finish and
 * cancel set the closing fields on the object, then write them through cancelOrFinish inside a
 * transaction.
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
import com.seltaren.eezyclean.bean.consommation.DeclarationMensuelle;
import com.seltaren.eezyclean.bean.consommation.audited.Consommable;
import com.seltaren.eezyclean.bean.consommation.audited.TypeDeclarationMensuelle;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.seltaren.eezyclean.database.dao.consommation.audited.TypeDeclarationMensuelleDAO;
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
public class DeclarationMensuelleDAO extends BaseSynchronizableDao<DeclarationMensuelle> {

	/**
	 * Created by getInstance on its first call and reused; the constructor is private, so that
	 * method is the only way to build it.
	 */
	private static DeclarationMensuelleDAO mDao;

	private DeclarationMensuelleDAO() {
		super();
	}

	public static DeclarationMensuelleDAO getInstance() {
		if (mDao == null)
			mDao = new DeclarationMensuelleDAO();
		return mDao;
	}

	/**
	 * Process the query, the time of synchronization
	 */
	@Override
	protected QueryBuilder<DeclarationMensuelle, Object> synchronizeQueryBuilder() throws DatabaseException {
		QueryBuilder<DeclarationMensuelle, Object> queryBuilder = null;
		Where<DeclarationMensuelle, Object> where;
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
			throw new DatabaseException(CodeException.DATABASE_SEARCH,"Error during search DeclarationMensuelle", e);
		}
		return queryBuilder;
	}

	/**
	 * Create where a clause with a list of state
	 */
	private Where makeByStatesWhere(Where where, EvaluationState... states) throws SQLException{
		// Pushes one eq per state and, when there are several, merges them with or; a single state
		// stays as one eq clause, and a null or empty array pushes nothing. Example: states A and
		// B give state = A OR state = B as one clause.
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
	 * Search list DeclarationMensuelle with a new query
	 */
	public List<DeclarationMensuelle> findByStatesAndProcessusAndPermissions(
			Processus processus,
			List<Permission> permissions,
			Site siteInUse,
			Boolean isActive,
			EvaluationState... states) throws DatabaseException{
		List<DeclarationMensuelle> declarationMensuelles;
		try {
			// Creation query for search
			QueryBuilder<DeclarationMensuelle, Object> queryBuilder = findByStatesAndProcessusAndPermissionsQueryBuilder(processus, permissions, siteInUse, isActive, states);

			// Select columns and sort by date
			queryBuilder.selectColumns(
					"state",
					"creation_date",
					"type_decl_mensuelle_id");
			// Only state, creation date and type id are requested above, so the returned objects
			// are partly filled; rows come oldest creation date first.
			queryBuilder.orderBy("creation_date", true);

			// Result
			declarationMensuelles = queryBuilder.query();
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH,"Error during search DeclarationMensuelle", e);
		}

		return declarationMensuelles;
	}

	/**
	 * Counts the same rows the find method lists, using the shared builder with no column
	 * selection or ordering.
	 */
	public long countByStatesAndProcessusAndPermissions(
			Processus processus,
			List<Permission> permissions,
			Site siteInUse,
			Boolean isActive,
			EvaluationState... states) throws DatabaseException {
		try {
			QueryBuilder<DeclarationMensuelle, Object> queryBuilder = findByStatesAndProcessusAndPermissionsQueryBuilder(processus, permissions, siteInUse, isActive, states);
			return queryBuilder.countOf();
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH,"Error during search DeclarationMensuelle", e);
		}
	}

	/**
	 * countArguments starts at 1 for the type subquery clause, which is always added, and becomes
	 * 2 when a state clause is present. Example: states A, B, C push three eq clauses, or(3) folds
	 * them into one, then the in clause is pushed and and(2) gives (A OR B OR C) AND type IN
	 * subquery; with no states only the in clause remains and no and is needed.
	 */
	private QueryBuilder<DeclarationMensuelle, Object> findByStatesAndProcessusAndPermissionsQueryBuilder(
			Processus processus,
			List<Permission> permissions,
			Site siteInUse,
			Boolean isActive,
			EvaluationState... states) throws DatabaseException {

		try {
			QueryBuilder<DeclarationMensuelle, Object> queryBuilder = getDao().queryBuilder();

			Where<DeclarationMensuelle, Object> where = queryBuilder.where();

			int countArguments = 1;
			if (states != null && states.length > 0){
				for (EvaluationState state : states) {
					where.eq("state", state);
				}
				//Where clause for the query
				if (states.length > 1) where.or(states.length);
				countArguments++;
			}

			where.in("type_decl_mensuelle_id",  TypeDeclarationMensuelleDAO.getInstance()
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
			throw new DatabaseException(CodeException.DATABASE_SEARCH,"Error during search DeclarationMensuelle", e);
		}
	}

	public DeclarationMensuelle finish(
			final DeclarationMensuelle declaration,
			Employee employee, 
			Tablet tablet) throws PlatformException {

		// A declaration that reports itself finished cannot be closed again; the check throws
		// before any field is changed.
		if (declaration.isFinished()) {
			throw new PlatformException(CodeException.STANDARD_EXCEPTION, "The record " + declaration.getIdOnTablet() + " is already finished.");
		} else {
			// The state, end date, controller and tablet are set on the object first because
			// cancelOrFinish reads them back from it to build the update.
			declaration.setState(EvaluationState.TERMINE);
			declaration.setEndDate(new Date());
			declaration.setController(employee);
			declaration.setTablet(tablet);

			// The update runs inside a transaction on the helper's connection source; an
			// SQLException from it is rethrown as a DatabaseException with the update code.
			ConnectionSource connectionSource = getManager().getHelper().getConnectionSource();
			try {
				// Update the record in a transaction
				TransactionManager.callInTransaction(connectionSource, new Callable<DeclarationMensuelle>() {

					public DeclarationMensuelle call() throws Exception {
						cancelOrFinish(declaration);
						return declaration;
					}
				});
			} catch (SQLException e) {
				throw new DatabaseException(CodeException.DATABASE_UPDATE,"Error during cancel record", e);
			}
		}
		return declaration;
	}

	public DeclarationMensuelle cancel(
			final DeclarationMensuelle declaration,
			Employee employee, 
			Tablet tablet) throws PlatformException {

		if (declaration.isFinished()) {
			throw new PlatformException(CodeException.STANDARD_EXCEPTION, "The record " + declaration.getIdOnTablet() + " is already finished.");
		} else {
			// Same steps as finish, with the cancelled state in place of the finished one.
			declaration.setState(EvaluationState.ANNULEE);
			declaration.setEndDate(new Date());
			declaration.setController(employee);
			declaration.setTablet(tablet);

			ConnectionSource connectionSource = getManager().getHelper().getConnectionSource();
			try {
				// Update the record in a transaction
				TransactionManager.callInTransaction(connectionSource, new Callable<DeclarationMensuelle>() {

					public DeclarationMensuelle call() throws Exception {
						cancelOrFinish(declaration);
						return declaration;
					}

				});
			} catch (SQLException e) {
				throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during cancel record", e);
			}
		}
		return declaration;
	}

	/**
	 * Writes only state, end date, controller and tablet to the row matched by its tablet id, so
	 * every other column keeps its stored value.
	 */
	private void cancelOrFinish(DeclarationMensuelle declarationMensuelle) throws DatabaseException {
		try{
			UpdateBuilder<DeclarationMensuelle, Object> updateBuilder = getDao().updateBuilder();
			updateBuilder.updateColumnValue("state", declarationMensuelle.getState());
			updateBuilder.updateColumnValue("end_date", declarationMensuelle.getEndDate());
			updateBuilder.updateColumnValue("controller_id", declarationMensuelle.getController());
			updateBuilder.updateColumnValue("tablet_id", declarationMensuelle.getTablet());

			updateBuilder.where().eq("id_on_tablet", declarationMensuelle.getIdOnTablet());
			updateBuilder.update();
		} catch (SQLException ex) {
			throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during cancelOrFinish DeclarationMensuelle", ex);
		}
	}

	/**
	 * Returns how many rows share this type, service, consumable and declaration month, all four
	 * conditions ANDed; 0 means no such declaration exists. The type, service and consumable are
	 * read for their ids, so they must not be null.
	 */
	public long exists(TypeDeclarationMensuelle typeDeclaration, Service service, Consommable consommable, Date date) throws DatabaseException {
		try {
			QueryBuilder<DeclarationMensuelle, Object> queryBuilder = getDao().queryBuilder();
			Where<DeclarationMensuelle, Object> where = queryBuilder.where();
			where.eq("type_decl_mensuelle_id", typeDeclaration.getId());
			where.eq("service_id", service.getId());
			where.eq("consommable_id", consommable.getId());
			where.eq("declaration_month", date);
			where.and(4);
			return queryBuilder.countOf();
		} catch (SQLException ex) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search DeclarationMensuelle", ex);
		}
	}
}
