package com.seltaren.eezyclean.database.dao.declaration;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizableDao;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.bean.declaration.Declaration;
import com.seltaren.eezyclean.bean.declaration.audited.TypeDeclaration;
import com.seltaren.eezyclean.database.dao.declaration.audited.TypeDeclarationDAO;
import com.seltaren.eezyclean.enumeration.declaration.DeclarationState;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Class to manage access to Declaration records.
 *
 */
public class DeclarationDAO extends BaseSynchronizableDao<Declaration> {


	private static DeclarationDAO mDao;
	
	private DeclarationDAO() {
		super();
	}
	
	/**
	 * Retourne le singleton DAO {@link Declaration}.
	 * 
	 * @return DeclarationDAO
	 */
	public static DeclarationDAO getInstance() {
		if (mDao == null) {
			mDao = new DeclarationDAO();
		}
		return mDao;
	}
	
	/**
	 * Selects declarations in a synchronize state that have no server id yet, oldest first, so
	 * each one is sent only once and in creation order.
	 */
	@Override
	protected QueryBuilder<Declaration, Object> synchronizeQueryBuilder() throws DatabaseException {
		try {
			QueryBuilder<Declaration, Object> qb = getDao().queryBuilder();
			
			// makeByStatesWhere leaves the states as one clause, so the and(2) below joins it with
			// the id_on_server test.
			Where<Declaration, Object> where = qb.where();

			// states
			makeByStatesWhere(where, DeclarationState.getSynchronizeStates());

			// Do not send recorded on server again
			where.isNull("id_on_server");
			where.and(2);
			
			qb.orderBy("creation_date", true);

			return qb;
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Audit", e);
		}
	}

	/**
	 * Make where clause with list of states (OR). If there is no, There
	 * is no clause.
	 * 
	 * @param where
	 *            Where
	 * @param states
	 *            DeclarationState to select.
	 * @return Where with states clause.
	 * @throws SQLException
	 */
	private Where<Declaration, Object> makeByStatesWhere(Where<Declaration, Object> where, DeclarationState... states)
			throws SQLException {
		// A null or empty argument adds no clause. Several states are folded into one OR clause:
		// for example, three eq clauses become or(3). A single state stays a plain eq. With states
		// given, exactly one clause results, and callers count on that when joining clauses.
		if (states != null && states.length > 0) {
			for (DeclarationState state : states) {
				where.eq("state", state);
			}
			if (states.length > 1) {
				where.or(states.length);
			}
		}
		return where;
	}
	
	
	/**
	 * Finish declaration.
	 * 
	 * @param declaration
	 *            to end.
	 * @param controller
	 *            Controller.
	 * @param tablet
	 *            Tablet.
	 * 
	 * @return Updated declaration.
	 * @throws PlatformException
	 */
	public Declaration finish(final Declaration declaration, Employee controller, Tablet tablet) throws PlatformException {
		// A finished declaration is rejected before any field changes, so a second finish leaves
		// the record untouched.
		if (declaration.isFinished()) {
			throw new PlatformException(CodeException.STANDARD_EXCEPTION, "The record "
					+ declaration.getIdOnTablet() + " is already finished.");
		}
		// The object is changed in memory before the write. If the update fails, the caller's
		// instance still holds the new state and end date.
		declaration.setState(DeclarationState.TERMINE);
		declaration.setEndDate(new Date());
		declaration.setController(controller);
		declaration.setTablet(tablet);

		try {
			TransactionManager.callInTransaction(getManager().getHelper().getConnectionSource(),
					new Callable<Declaration>() {
						@Override
						public Declaration call() throws Exception {
							cancelOrFinish(declaration);
							return declaration;
						}
					});
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during finish Declaration", e);
		}

		return declaration;

	}
	
	/**
	 * Cancel or finish Declaration state in database. Usable only for cancel & finish.
	 * 
	 * @param declaration Declaration to update.
	 * @throws DatabaseException
	 */
	private void cancelOrFinish(Declaration declaration) throws DatabaseException {
		try {
			// Rows are matched by id_on_tablet and only these four columns are written. Other
			// fields changed in memory are not saved here.
			UpdateBuilder<Declaration, Object> ub = getDao().updateBuilder();
			ub.updateColumnValue("state", declaration.getState());
			ub.updateColumnValue("end_date", declaration.getEndDate());
			ub.updateColumnValue("controller_id", declaration.getController());
			ub.updateColumnValue("tablet_id", declaration.getTablet());
			
			ub.where().eq("id_on_tablet", declaration.getIdOnTablet());
			
			ub.update();			
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during cancelOrFinish Declaration", e);
		}
	}
	
	
	/**
	 * Search Declaration by states and {@link Processus} & {@link Permission}.
	 * ORDER BY CREATION_DATE.
	 * 
	 * @param states
	 *            Declaration states. If several = OR
	 * @param processus
	 *            Processus to search.
	 * 
	 * @return List of Declaration.
	 * @throws DatabaseException
	 */
	public List<Declaration> findByStatesAndProcessusAndPermissions(Processus processus, List<Permission> permissions, Site site,
			Boolean isActive, DeclarationState... states) throws DatabaseException {
		try {
			QueryBuilder<Declaration, Object> qb = findByStatesAndProcessusAndPermissionsQueryBuilder(processus,
					permissions, site, isActive, states);
			// Only these columns are read, so the other fields of the returned declarations are
			// not filled from the row.
			qb.selectColumns("state", "creation_date", "type_declaration_id");
			qb.orderBy("creation_date", true);
			return qb.query();
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Declaration", e);
		}
	}

	/**
	 * Count Declaration by states.
	 * 
	 * @param states
	 *            Declaration states. If several = OR
	 * @param processus
	 *            Processus to search.
	 * 
	 * @return Total declaration for states.
	 * @throws DatabaseException
	 */
	public long countByStatesAndProcessusAndPermissions(Processus processus, List<Permission> permissions, Site site,
			Boolean isActive, DeclarationState... states) throws DatabaseException {
		try {
			// Uses the same filters as the find method, without the column selection or the
			// ordering.
			return findByStatesAndProcessusAndPermissionsQueryBuilder(processus, permissions, site, isActive, states).countOf();
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Evaluation", e);
		}
	}

	/**
	 * Create QueryBuilder to search by states and {@link Processus} & {@link Permission}.
	 * 
	 * @param states
	 *            Declaration states. If several = OR
	 * @param processus
	 *            Processus to search.
	 * 
	 * @return QueryBuilder Ready to query.
	 * @throws DatabaseException
	 */
	private QueryBuilder<Declaration, Object> findByStatesAndProcessusAndPermissionsQueryBuilder(Processus processus,
			List<Permission> permissions, Site site, Boolean isActive, DeclarationState... states) throws DatabaseException {
		// Counts the top-level clauses to AND together: the states clause when present, plus the
		// type subquery. For example, states A and B give eq, eq, or(2), which is one clause. The
		// IN adds a second, and and(2) joins them.
		int whereCount = 1;
		try {
			QueryBuilder<Declaration, Object> qb = getDao().queryBuilder();
			Where<Declaration, Object> where = qb.where();

			// Make states clause.
			if (states != null && states.length > 0) {
				makeByStatesWhere(where, states);
				whereCount = 2;
			}

			// Make type clause.
			QueryBuilder<TypeDeclaration, Object> qbType = TypeDeclarationDAO.getInstance()
					.getQueryBuilderByProcessusAndPermissions(processus, permissions, site, isActive);
			
			// The IN subquery must return a single column, so only the type id is selected.
			qbType.selectColumns("id");
			where.in("type_declaration_id", qbType);

			// With no states the IN clause stands alone and needs no AND.
			if (whereCount > 1) {
				where.and(whereCount);
			}
			return qb;
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Evaluation", e);
		}
	}
	
	/**
	 * Cancel declaration.
	 * 
	 * @param declaration
	 *            to cancel.
	 * @param controller
	 *            Controller.
	 * @param tablet
	 *            Tablet.
	 * 
	 * @return Updated declaration.
	 * @throws PlatformException
	 */
	public Declaration cancel(final Declaration declaration, Employee controller, Tablet tablet) throws PlatformException {
		// Same guard and order of steps as finish; only the resulting state differs.
		if (declaration.isFinished()) {
			throw new PlatformException(CodeException.STANDARD_EXCEPTION, "The record "
					+ declaration.getIdOnTablet() + " is already finished.");
		}
		declaration.setState(DeclarationState.ANNULEE);
		declaration.setEndDate(new Date());
		declaration.setController(controller);
		declaration.setTablet(tablet);

		try {
			TransactionManager.callInTransaction(getManager().getHelper().getConnectionSource(),
					new Callable<Declaration>() {
						@Override
						public Declaration call() throws Exception {
							cancelOrFinish(declaration);
							return declaration;
						}
					});
		} catch (SQLException e) {
			throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during cancel record", e);
		}

		return declaration;
	}

}
