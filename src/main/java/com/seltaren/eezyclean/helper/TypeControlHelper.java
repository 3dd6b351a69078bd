/*
 * Gathers the work that must be done for every control kind into one place, so callers only handle
 * AbstractTypeControl and AbstractControl. On the type side it builds ORMLite where clauses from
 * per-type subqueries, lists the types visible under given permissions and a Site, and picks the
 * screen Intent for a type. On the control side it merges ongoing or finished controls from
 * several DAOs into one list sorted newest first, counts ongoing controls, turns a control into a
 * ControlBean for display, opens it, or cancels it. Each dispatch method tests instanceof branches
 * in order, and the first match wins; an unmatched object gets a Toast and a null or unchanged
 * result.
 */
package com.seltaren.eezyclean.helper;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.bean.ControlBean;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.bean.audit.Audit;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.audited.TypeAudit;
import com.seltaren.eezyclean.bean.common.Agent;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.bean.consommation.DeclarationMensuelle;
import com.seltaren.eezyclean.bean.consommation.DeclarationQuotidienne;
import com.seltaren.eezyclean.bean.consommation.audited.TypeDeclarationMensuelle;
import com.seltaren.eezyclean.bean.consommation.audited.TypeDeclarationQuotidienne;
import com.seltaren.eezyclean.bean.ctrlcont.ControleContradictoire;
import com.seltaren.eezyclean.bean.ctrlcont.audited.TypeControleContradictoire;
import com.seltaren.eezyclean.bean.declaration.Declaration;
import com.seltaren.eezyclean.bean.declaration.audited.TypeDeclaration;
import com.seltaren.eezyclean.bean.evaluation.Evaluation;
import com.seltaren.eezyclean.bean.evaluation.audited.TypeEvaluation;
import com.seltaren.eezyclean.bean.planning.audited.TypePlanning;
import com.seltaren.eezyclean.database.dao.audit.AuditDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeAuditDAO;
import com.seltaren.eezyclean.database.dao.common.audited.AgentDAO;
import com.seltaren.eezyclean.database.dao.consommation.DeclarationMensuelleDAO;
import com.seltaren.eezyclean.database.dao.consommation.DeclarationQuotidienneDAO;
import com.seltaren.eezyclean.database.dao.consommation.audited.TypeDeclarationMensuelleDAO;
import com.seltaren.eezyclean.database.dao.consommation.audited.TypeDeclarationQuotidienneDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.ControleContradictoireDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.audited.TypeControleContradictoireDAO;
import com.seltaren.eezyclean.database.dao.declaration.DeclarationDAO;
import com.seltaren.eezyclean.database.dao.declaration.audited.TypeDeclarationDAO;
import com.seltaren.eezyclean.database.dao.evaluation.EvaluationDAO;
import com.seltaren.eezyclean.database.dao.evaluation.audited.TypeEvaluationDAO;
import com.seltaren.eezyclean.database.dao.planning.audited.TypePlanningDAO;
import com.seltaren.eezyclean.enumeration.audit.AuditState;
import com.seltaren.eezyclean.enumeration.declaration.DeclarationState;
import com.seltaren.eezyclean.enumeration.evaluation.EvaluationState;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds only static methods and keeps no state of its own; the session employee and tablet used by
 * cancelAbstractControl are read from EezyCleanSessionApplication on each call.
 */
public final class TypeControlHelper {

	/**
	 * Builds "active = true AND (id IN s1 OR ... OR s7)", where each s is a subquery that selects
	 * processus_id from one type table, filtered by the permissions and site. A processus
	 * therefore matches when it is active and at least one type of any kind links to it.
	 */
	public static Where<Processus, Object> getWhereClauseProcessusPermission(QueryBuilder<Processus, Object> queryBuilder, List<Permission> permissionList, Site site) throws SQLException {

		// The clauses below are pushed onto the builder's stack in this order; the or/and calls at
		// the end fold them, so adding or removing a subquery means changing the count given to
		// or().
		Where<Processus, Object> where = queryBuilder.where();
		where.eq("active", true);

		where.in("id", TypeAuditDAO.getInstance().getQueryBuilderByPermissions(permissionList, site, true).selectColumns("processus_id"));
		where.in("id", TypeControleContradictoireDAO.getInstance().getQueryBuilderByPermissions(permissionList, site, true).selectColumns("processus_id"));
		where.in("id", TypeEvaluationDAO.getInstance().getQueryBuilderByPermissions(permissionList, site, true).selectColumns("processus_id"));
		where.in("id", TypePlanningDAO.getInstance().getQueryBuilderByPermissions(permissionList, site, true).selectColumns("processus_id"));
		where.in("id", TypeDeclarationMensuelleDAO.getInstance().getQueryBuilderByPermissions(permissionList, site, true).selectColumns("processus_id"));
		where.in("id", TypeDeclarationQuotidienneDAO.getInstance().getQueryBuilderByPermissions(permissionList, site, true).selectColumns("processus_id"));
		where.in("id", TypeDeclarationDAO.getInstance().getQueryBuilderByPermissions(permissionList, site, true).selectColumns("processus_id"));

		where.or(7);
		where.and(2);

		return where;
	}

	/**
	 * Matches permissions referenced as realize_permission by at least one audit,
	 * ControleContradictoire, evaluation, daily, monthly or plain declaration type. No planning
	 * table is queried, and the subqueries are not filtered by site or permission.
	 */
	public static Where<Permission, Object> getWhereClauseRealizePermission(QueryBuilder<Permission, Object> queryBuilder) throws SQLException {
		String columnId = "id";

		Where<Permission, Object> where = queryBuilder.where();

		// Realize

		where.in(columnId, TypeAuditDAO.getInstance().getDao().queryBuilder().selectColumns("realize_permission"));

		where.in(columnId, TypeControleContradictoireDAO.getInstance().getDao().queryBuilder().selectColumns("realize_permission"));

		where.in(columnId, TypeEvaluationDAO.getInstance().getDao().queryBuilder().selectColumns("realize_permission"));

		where.in(columnId, TypeDeclarationQuotidienneDAO.getInstance().getDao().queryBuilder().selectColumns("realize_permission"));

		where.in(columnId, TypeDeclarationMensuelleDAO.getInstance().getDao().queryBuilder().selectColumns("realize_permission"));

		where.in(columnId, TypeDeclarationDAO.getInstance().getDao().queryBuilder().selectColumns("realize_permission"));

		where.or(6);

		return where;
	}

	/**
	 * Concatenates the per-type results in a fixed order (audit, ControleContradictoire,
	 * evaluation, planning, monthly, daily, declaration). No sorting or deduplication is done, so
	 * screens show types grouped in this order.
	 */
	public static List<AbstractTypeControl> getTypeControlList(Processus processus, List<Permission> permissions, Site site) throws DatabaseException {
		List<AbstractTypeControl> items = new ArrayList<AbstractTypeControl>();

		// Each DAO gets the same arguments, including the trailing true flag that
		// getWhereClauseProcessusPermission also passes.
		items.addAll(TypeAuditDAO.getInstance().findByProcessusAndPermissions(processus, permissions, site, true));
		items.addAll(TypeControleContradictoireDAO.getInstance().findByProcessusAndPermissions(processus, permissions, site, true));
		items.addAll(TypeEvaluationDAO.getInstance().findByProcessusAndPermissions(processus, permissions, site, true));
		items.addAll(TypePlanningDAO.getInstance().findByProcessusAndPermissions(processus, permissions, site, true));
		items.addAll(TypeDeclarationMensuelleDAO.getInstance().findByProcessusAndPermissions(processus, permissions, site, true));
		items.addAll(TypeDeclarationQuotidienneDAO.getInstance().findByProcessusAndPermissions(processus, permissions, site, true));
		items.addAll(TypeDeclarationDAO.getInstance().findByProcessusAndPermissions(processus, permissions, site, true));

		return items;
	}

	/**
	 * Returns null when the type matches no branch, which includes a null typeControl, so callers
	 * must check the result before starting an activity.
	 */
	public static Intent getTypeControlIntent(Context context, AbstractTypeControl typeControl) {
		Intent intent = null;

		if (typeControl instanceof TypeAudit) {
			intent = IntentHelper.getAuditIntent(context);
		} else if (typeControl instanceof TypeControleContradictoire) {
			// A null second argument asks the target screen for a new control rather than an
			// existing one; getControlIntent passes the existing control in the same slot.
			intent = IntentHelper.getCtrlContIntent(context, null);
		} else if (typeControl instanceof TypeEvaluation) {
			intent = IntentHelper.getEvaluationIntent(context, null);
		} else if (typeControl instanceof TypePlanning) {
			intent = IntentHelper.getPlanningIntent(context);
		} else if (typeControl instanceof TypeDeclarationQuotidienne) {
			intent = IntentHelper.getDeclarationQuotidienneIntent(context, null);
		} else if (typeControl instanceof TypeDeclarationMensuelle) {
			intent = IntentHelper.getDeclarationMensuelleIntent(context, null);
		} else if (typeControl instanceof TypeDeclaration) {
			intent = IntentHelper.getDeclarationIntent(context, null);
		} else {
			// Shown to the user instead of throwing, so a new type subclass that is added without
			// a branch here degrades to a message.
			Toast.makeText(context, "TypeControl unmanaged", Toast.LENGTH_LONG).show();
		}

		return intent;
	}

	/**
	 * 
	 * @param processus
	 * @param permissions
	 * @return a list of Audit, ControleContradictoire, Evaluation, DeclarationQuotidienne, DeclarationMensuelle or Declaration
	 * @throws com.seltaren.eezyandroidlib.exception.DatabaseException
	 */
	public static List<AbstractControl> getOnGoingAbstractControls(Processus processus, List<Permission> permissions, Site site) throws DatabaseException {
		// Both public entry points share getAbstractControls, and the only difference between them
		// is the boolean that selects the state sets and filters.
		return getAbstractControls(processus, permissions, site, true);
	}

	/**
	 * 
	 * @param processus
	 * @param permissions
	 * @return a list of Audit, ControleContradictoire, Evaluation, DeclarationQuotidienne, DeclarationMensuelle or Declaration
	 * @throws com.seltaren.eezyandroidlib.exception.DatabaseException
	 */
	public static List<AbstractControl> getFinishedAbstractControls(Processus processus, List<Permission> permissions, Site site) throws DatabaseException {
		return getAbstractControls(processus, permissions, site, false);
	}

	/**
	 * For ongoing controls, isFinished becomes null and the site argument is discarded, so the
	 * caller's Site has no effect. For finished controls, isFinished is true, the site is kept,
	 * and the finished state arrays replace the ongoing ones.
	 */
	private static List<AbstractControl> getAbstractControls(Processus processus, List<Permission> permissions, Site site, boolean isOngoing) throws DatabaseException {
		AuditState[] auditStates = AuditState.getOnGoingStates();
		EvaluationState[] evaluationStates = EvaluationState.getOnGoingStates();
		DeclarationState[] declarationStates = DeclarationState.getOnGoingStates();

		Boolean isFinished;
		if (isOngoing) {
			isFinished = null;
			// Reassigning the parameter only affects this call; the null site is what the DAO
			// queries below receive.
			site = null;
		} else {
			isFinished = true;
			auditStates = AuditState.getFinishedStates();
			evaluationStates = EvaluationState.getFinishedStates();
			declarationStates = DeclarationState.getFinishedStates();
		}

		final List<AbstractControl> items = new ArrayList<AbstractControl>();
		// Audits come through AuditHelper with the audit states only; this call receives neither
		// the site nor the isFinished flag.
		items.addAll(AuditHelper.getOnGoingAudit(processus, permissions, auditStates));
		// The ControleContradictoire, evaluation, daily and monthly queries share the
		// EvaluationState array, while plain declarations use DeclarationState.
		items.addAll(ControleContradictoireDAO.getInstance().findByStatesAndProcessusAndPermissions(processus, permissions, site, isFinished, evaluationStates));
		items.addAll(EvaluationDAO.getInstance().findByStatesAndProcessusAndPermissions(processus, permissions, site, isFinished, evaluationStates));
		items.addAll(DeclarationQuotidienneDAO.getInstance().findByStatesAndProcessusAndPermissions(processus, permissions, site, isFinished, evaluationStates));
		items.addAll(DeclarationMensuelleDAO.getInstance().findByStatesAndProcessusAndPermissions(processus, permissions, site, isFinished, evaluationStates));
		items.addAll(DeclarationDAO.getInstance().findByStatesAndProcessusAndPermissions(processus, permissions, site, isFinished, declarationStates));

		// Sorts by creation date in descending order, newest first. Collections.sort is stable, so
		// controls with equal dates keep the order in which the queries added them, with audits
		// first.
		Collections.sort(items, new Comparator<AbstractControl>() {
			@Override
			public int compare(AbstractControl lhs, AbstractControl rhs) {
				// Comparing rhs to lhs reverses the natural order; for example, dates d1 < d2 give
				// a positive result for (d1, d2), which puts d2 first.
				return rhs.getCreationDate().compareTo(lhs.getCreationDate());
			}
		});

		return items;
	}

	/**
	 * Sums the counts of the six queries, with null site and null isFinished, which are the same
	 * filters the ongoing branch of getAbstractControls uses. For example, 2 audits, 3 evaluations
	 * and 1 declaration with all other kinds at 0 return 6.
	 */
	public static long countOnGoingAbstractControl(Processus processus, List<Permission> permissions) throws DatabaseException {
		long countItems = 0;

		countItems = countItems + AuditHelper.countOnGoing(processus, permissions, AuditState.getOnGoingStates());
		countItems = countItems + EvaluationDAO.getInstance().countByStatesAndProcessusAndPermissions(processus, permissions, null, null, EvaluationState.getOnGoingStates());
		countItems = countItems + ControleContradictoireDAO.getInstance().countByStatesAndProcessusAndPermissions(processus, permissions, null, null, EvaluationState.getOnGoingStates());
		countItems = countItems + DeclarationQuotidienneDAO.getInstance().countByStatesAndProcessusAndPermissions(processus, permissions, null, null, EvaluationState.getOnGoingStates());
		countItems = countItems + DeclarationMensuelleDAO.getInstance().countByStatesAndProcessusAndPermissions(processus, permissions, null, null, EvaluationState.getOnGoingStates());
		countItems = countItems + DeclarationDAO.getInstance().countByStatesAndProcessusAndPermissions(processus, permissions, null, null, DeclarationState.getOnGoingStates());

		return countItems;
	}

	/**
	 * A null item throws at the first line. An unmatched item yields null plus a Toast. Each
	 * matched branch reloads the row by id and reads its labels from the reloaded object, then
	 * loads its type by id to get the processus color.
	 */
	public static ControlBean getControlBean(Context context, AbstractControl item) throws DatabaseException {
		ControlBean controlBean = new ControlBean();
		controlBean.setCreationDate(item.getCreationDate());

		// Branch order matters: this test comes before Audit, whereas getControlIntent and
		// cancelAbstractControl test Audit first.
		if (item instanceof AuditPeriodiciteElement) {

			AuditPeriodiciteElement element = (AuditPeriodiciteElement) item;

			// The element's audit is loaded by id, because the title, year, icon and type are read
			// from that audit and not from the element.
			Audit audit = AuditDAO.getInstance().findById(element.getAudit().getId());

			String labelElement = element.getLabel();

			controlBean.setTitle(audit.getLabel());
			controlBean.setInfos(audit.getYear() + " - " + labelElement);
			controlBean.setIcon(audit.getIcon());
			controlBean.setColor(TypeAuditDAO.getInstance().findById(audit.getTypeAudit().getId()).getProcessus().getColor());

		} else if (item instanceof Audit) {

			Audit audit = (Audit) item;

			audit = AuditDAO.getInstance().findById(audit.getId());

			// A plain Audit has no periodicity element, so the localized audit_unexpected text
			// fills the place of the element label in the infos line.
			String labelElement = context.getString(R.string.audit_unexpected);

			controlBean.setTitle(audit.getLabel());
			controlBean.setInfos(audit.getYear() + " - " + labelElement);
			controlBean.setIcon(audit.getIcon());
			controlBean.setColor(TypeAuditDAO.getInstance().findById(audit.getTypeAudit().getId()).getProcessus().getColor());

		} else if (item instanceof Evaluation) {

			Evaluation evaluation = (Evaluation) item;

			evaluation = EvaluationDAO.getInstance().findById(evaluation.getId());

			// Stays empty when no agent is set, so the infos line ends with a dangling separator:
			// a service labelled Hall gives "Hall - ".
			String agent = "";
			if (evaluation.getAgent() != null) {
				Agent agent0 = AgentDAO.getInstance().findById(evaluation.getAgent().getId());
				// user_fullname is formatted with the employee's first name and then last name,
				// taken from the agent reloaded by id.
				agent = context.getString(R.string.user_fullname, agent0.getEmployee().getFirstName(), agent0.getEmployee().getLastName());
			}

			controlBean.setTitle(evaluation.getLabelControl());
			controlBean.setInfos(evaluation.getLabelService() + " - " + agent);
			controlBean.setIcon(evaluation.getIcon());
			controlBean.setColor(TypeEvaluationDAO.getInstance().findById(evaluation.getTypeEvaluation().getId()).getProcessus().getColor());

		} else if (item instanceof ControleContradictoire) {

			ControleContradictoire controle = (ControleContradictoire) item;

			controle = ControleContradictoireDAO.getInstance().findById(controle.getId());

			String agent = "";

			if (controle.getAgent() != null) {
				Agent agent0 = AgentDAO.getInstance().findById(controle.getAgent().getId());
				agent = context.getString(R.string.user_fullname, agent0.getEmployee().getFirstName(), agent0.getEmployee().getLastName());
			}

			controlBean.setTitle(controle.getLabelControl());
			controlBean.setInfos(controle.getLabelService() + " - " + agent);
			controlBean.setIcon(controle.getIcon());

			controlBean.setColor(TypeControleContradictoireDAO.getInstance().findById(controle.getTypeControleContradictoire().getId()).getProcessus().getColor());

		} else if (item instanceof DeclarationQuotidienne) {

			DeclarationQuotidienne declaration = (DeclarationQuotidienne) item;

			declaration = DeclarationQuotidienneDAO.getInstance().findById(declaration.getId());

			controlBean.setTitle(declaration.getLabelDeclaration());
			controlBean.setInfos(declaration.getLabelService() + " - " + declaration.getLabelConsommable());
			controlBean.setIcon(declaration.getIcon());
			controlBean.setColor(TypeDeclarationQuotidienneDAO.getInstance().findById(declaration.getTypeDeclarationQuotidienne().getId()).getProcessus().getColor());

		} else if (item instanceof DeclarationMensuelle) {

			DeclarationMensuelle declaration = (DeclarationMensuelle) item;

			declaration = DeclarationMensuelleDAO.getInstance().findById(declaration.getId());

			controlBean.setTitle(declaration.getLabelDeclaration());

			controlBean.setInfos(declaration.getLabelService() + " - " + declaration.getLabelConsommable());
			controlBean.setIcon(declaration.getIcon());
			controlBean.setColor(TypeDeclarationMensuelleDAO.getInstance().findById(declaration.getTypeDeclarationMensuelle().getId()).getProcessus().getColor());

		} else if (item instanceof Declaration) {

			Declaration declaration = (Declaration) item;

			declaration = DeclarationDAO.getInstance().findById(declaration.getId());

			controlBean.setTitle(declaration.getTypeDeclarationLabel());

			// Plain declarations show only the service label, without the " - " separator used by
			// the other kinds.
			controlBean.setInfos(declaration.getLabelService());
			controlBean.setIcon(declaration.getIcon());
			controlBean.setColor(TypeDeclarationDAO.getInstance().findById(declaration.getTypeDeclaration().getId()).getProcessus().getColor());

		} else {

			// Null signals to the caller that no bean could be built; the creation date set
			// earlier is discarded with it.
			controlBean = null;
			Toast.makeText(context, "Control unmanaged", Toast.LENGTH_LONG).show();

		}

		return controlBean;
	}

	/**
	 * Unlike getTypeControlIntent, each branch passes the existing control so the screen opens it.
	 * A null or unmatched item gives null and a Toast.
	 */
	public static Intent getControlIntent(Context context, AbstractControl item) {
		Intent intent = null;

		if (item instanceof Audit) {

			Audit audit = (Audit) item;
			// A null element means the audit is opened as a whole rather than at one periodicity
			// element.
			intent = IntentHelper.getChapitreIntent(context, audit, null);

		} else if (item instanceof AuditPeriodiciteElement) {

			AuditPeriodiciteElement element = (AuditPeriodiciteElement) item;
			// The element is opened within its parent audit, taken from element.getAudit().
			intent = IntentHelper.getChapitreIntent(context, element.getAudit(), element);

		} else if (item instanceof Evaluation) {

			Evaluation evaluation = (Evaluation) item;
			intent = IntentHelper.getEvaluationIntent(context, evaluation);

		} else if (item instanceof ControleContradictoire) {

			ControleContradictoire controle = (ControleContradictoire) item;
			intent = IntentHelper.getCtrlContIntent(context, controle);

		} else if (item instanceof DeclarationQuotidienne) {

			DeclarationQuotidienne declaration = (DeclarationQuotidienne) item;
			intent = IntentHelper.getDeclarationQuotidienneIntent(context, declaration);

		} else if (item instanceof DeclarationMensuelle) {

			DeclarationMensuelle declaration = (DeclarationMensuelle) item;
			intent = IntentHelper.getDeclarationMensuelleIntent(context, declaration);

		} else if (item instanceof Declaration) {

			Declaration declaration = (Declaration) item;
			intent = IntentHelper.getDeclarationIntent(context, declaration);

		} else {
			Toast.makeText(context, "Control onclick unmanaged", Toast.LENGTH_LONG).show();
		}

		return intent;
	}

	/**
	 * Callers should keep the returned control, since every matched branch returns the object
	 * produced by the DAO or helper rather than the item passed in. Failures surface as
	 * PlatformException.
	 */
	public static AbstractControl cancelAbstractControl(Context context, AbstractControl item) throws PlatformException {
		// Unmanaged controls are returned unchanged
		AbstractControl control = item;

		// The session employee and tablet are read before dispatch and recorded by the cancel
		// calls; the periodicity element branch reads them but does not use them.
		Employee employee = EezyCleanSessionApplication.getInstance().getEmployee();
		Tablet tablet = EezyCleanSessionApplication.getInstance().getTablet();

		if (item instanceof Audit) {

			Audit audit = (Audit) item;
			control = AuditDAO.getInstance().cancel(audit, employee, tablet);

		} else if (item instanceof AuditPeriodiciteElement) {

			AuditPeriodiciteElement element = (AuditPeriodiciteElement) item;
			// Periodicity elements are reset through AuditHelper.reinit instead of being
			// cancelled, and that call takes no employee or tablet.
			control = AuditHelper.reinit(element);

		} else if (item instanceof Evaluation) {

			Evaluation evaluation = (Evaluation) item;
			control = EvaluationDAO.getInstance().cancel(evaluation, employee, tablet);

		} else if (item instanceof ControleContradictoire) {

			ControleContradictoire controle = (ControleContradictoire) item;
			control = ControleContradictoireDAO.getInstance().cancel(controle, employee, tablet);

		} else if (item instanceof DeclarationQuotidienne) {

			DeclarationQuotidienne declaration = (DeclarationQuotidienne) item;
			control = DeclarationQuotidienneDAO.getInstance().cancel(declaration, employee, tablet);

		} else if (item instanceof DeclarationMensuelle) {

			DeclarationMensuelle declaration = (DeclarationMensuelle) item;
			control = DeclarationMensuelleDAO.getInstance().cancel(declaration, employee, tablet);

		} else if (item instanceof Declaration) {

			Declaration declaration = (Declaration) item;
			control = DeclarationDAO.getInstance().cancel(declaration, employee, tablet);

		} else {
			// The control is not cancelled, and the user only gets this message.
			Toast.makeText(context, "Control ondelete unmanaged", Toast.LENGTH_LONG).show();
		}

		return control;
	}
}
