/*
 * Reads and updates AuditPeriodiciteElement rows through ORMLite query and update builders, using
 * one shared instance. The find and count searches by state and permission share one private
 * builder, which filters by state and by an audit sub-select from AuditDAO, so the list and the
 * count use the same criteria. finishAuditPeriodiciteElement marks an element finished in memory.
 * In one transaction it then writes the element, refreshes the parent audit's finished count and
 * finishes that audit through AuditDAO once none of its elements is left open. Query failures are
 * rethrown as DatabaseException with a search or update code.
 */
package com.seltaren.eezyclean.database.dao.audit;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyclean.bean.audit.Audit;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.audited.PeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.audited.TypeAudit;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.enumeration.audit.AuditState;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class AuditPeriodiciteElementDAO extends BaseSynchronizedDao<AuditPeriodiciteElement> {

    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static AuditPeriodiciteElementDAO mDao;

    private AuditPeriodiciteElementDAO() {
    }

    public static AuditPeriodiciteElementDAO getInstance() {
        if (mDao == null) {
            mDao = new AuditPeriodiciteElementDAO();
        }
        return mDao;
    }


    /**
     * Returns the elements of the given audit that are still open, meaning their state is neither
     * ANNULEE nor TERMINE. The three clauses are added in sequence and and(3) folds them into one
     * AND, so adding or removing a clause means changing that count. finishAuditPeriodiciteElement
     * treats an empty result as the sign that the audit itself can be finished.
     */
    public List<AuditPeriodiciteElement> findNotTerminatedAndCanceledByAudit(Audit audit) throws DatabaseException {
        List<AuditPeriodiciteElement> liste;
        try {
            QueryBuilder<AuditPeriodiciteElement, Object> requete = this.getDao().queryBuilder();
            Where<AuditPeriodiciteElement, Object> where = requete.where();
            where.ne("state", AuditState.ANNULEE);
            where.ne("state", AuditState.TERMINE);
            where.eq("audit_id", audit);
            where.and(3);
            liste = requete.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search theme", e);
        }
        return liste;
    }


    public List<AuditPeriodiciteElement> findByStatesAndProcessusAndPermissions(Processus processus, List<Permission> permissions, Site site, Boolean isActive,
                                                                                AuditState... states) throws DatabaseException {
        List<AuditPeriodiciteElement> liste;

        try {
            QueryBuilder<AuditPeriodiciteElement, Object> requete = findByStatesAndProcessusAndPermissionsQueryBuilder(processus, permissions, site, isActive, states);
            // Only these columns are read, so the other fields of the returned objects are not
            // filled from the row.
            requete.selectColumns("state", "creation_date", "label", "audit_id");
            liste = requete.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Audit", e);
        }

        return liste;
    }

    public long countByStatesAndProcessusAndPermissions(Processus processus, List<Permission> permissions, Site site, Boolean isActive,
                                                        AuditState... states) throws DatabaseException {
        long retour;

        try {
            QueryBuilder<AuditPeriodiciteElement, Object> requete = findByStatesAndProcessusAndPermissionsQueryBuilder(processus, permissions, site, isActive, states);
            retour = requete.countOf();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Audit", e);
        }

        return retour;
    }

    /**
     * Builds the query shared by the find and count methods without running it. nbrWhere counts
     * top-level clauses and starts at 1 for the audit_id IN clause, which is always added; that
     * sub-select keeps only id_on_tablet because IN compares against a single column. With states
     * {A, B}, two eq clauses are added, or(2) folds them into (A OR B), nbrWhere becomes 2 and
     * and(2) gives (A OR B) AND audit_id IN (...). With one state no OR is needed, and with none
     * only the IN clause remains.
     */
    private QueryBuilder<AuditPeriodiciteElement, Object> findByStatesAndProcessusAndPermissionsQueryBuilder(Processus processus, List<Permission> permissions, Site site, Boolean isActive,
                                                                                                             AuditState... states) throws DatabaseException {
        QueryBuilder<AuditPeriodiciteElement, Object> requete;
        try {
            requete = this.getDao().queryBuilder();
            int nbrWhere = 1;

            Where<AuditPeriodiciteElement, Object> where = requete.where();
            if (states != null && states.length > 0) {
                for (AuditState state : states) {
                    where.eq("state", state);
                }

                if (states.length > 1)
                    where.or(states.length);
                nbrWhere++;
            }

            where.in("audit_id",
                    AuditDAO.getInstance()
                            .getQueryBuilderByProcessusAndPermissions(processus, permissions, site, isActive)
                            .selectColumns("id_on_tablet"));

            // On gère les différents And possibles
            if (nbrWhere > 1)
                where.and(nbrWhere);

        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Evaluation", e);
        }
        return requete;
    }

    public AuditPeriodiciteElement findByAuditAndPeriodiciteElement(Audit audit, PeriodiciteElement periodiciteElement) throws DatabaseException {
        AuditPeriodiciteElement audited;
        try {
            QueryBuilder<AuditPeriodiciteElement, Object> requete = this.getDao().queryBuilder();
            Where<AuditPeriodiciteElement, Object> where = requete.where();

            // The periodicite element filter is optional; when it is given, the no-argument and()
            // joins it to the audit clause that follows. queryForFirst returns the first matching
            // row, or null when no row matches.
            if (periodiciteElement != null) {
                where.eq("periodicite_element_id", periodiciteElement);
                where.and();
            }

            where.eq("audit_id", audit);

            audited = requete.queryForFirst();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search theme", e);
        }
        return audited;
    }

    /**
     * Rejects an element that isFinished reports as finished. Otherwise it sets state TERMINE, the
     * current end date, the controller and the tablet on the passed object before the transaction,
     * because cancelOrFinish writes those fields from the object. Returns the same object it was
     * given.
     */
    public AuditPeriodiciteElement finishAuditPeriodiciteElement(final AuditPeriodiciteElement auditPeriodiciteElement, final Employee controller, final Tablet tablet) throws PlatformException {

        if (auditPeriodiciteElement.isFinished())
            throw new PlatformException(CodeException.STANDARD_EXCEPTION, "The auditPeriodiciteElement " + auditPeriodiciteElement.getIdOnTablet() + " is already finished.");

        auditPeriodiciteElement.setState(AuditState.TERMINE);
        auditPeriodiciteElement.setEndDate(new Date());
        auditPeriodiciteElement.setController(controller);
        auditPeriodiciteElement.setTablet(tablet);
        try {
            // callInTransaction commits when the callable returns and rolls back when it throws,
            // rethrowing as SQLException. A failure in the update, the count refresh or the audit
            // finishing therefore undoes all three and surfaces as a DATABASE_UPDATE
            // DatabaseException.
            TransactionManager.callInTransaction(this.getManager().getHelper().getConnectionSource(), new Callable<AuditPeriodiciteElement>() {
                public AuditPeriodiciteElement call() throws Exception {
                    // The row must be written before the open-elements search; otherwise the
                    // element being finished would still count as open and the audit would not be
                    // finished here.
                    cancelOrFinish(auditPeriodiciteElement);
                    List<AuditPeriodiciteElement> auditsPeriodicitesElements = findNotTerminatedAndCanceledByAudit(auditPeriodiciteElement.getAudit());

                    // Only an empty list finishes the audit. If every element of the audit is
                    // TERMINE or ANNULEE after this update, the search returns nothing and
                    // AuditDAO.finishAudit runs with the same controller and tablet.
                    if (auditsPeriodicitesElements != null && auditsPeriodicitesElements.isEmpty()) {
                        AuditDAO.getInstance().finishAudit(auditPeriodiciteElement.getAudit(), controller, tablet);
                    }

                    return auditPeriodiciteElement;
                }
            });
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during cancel record", e);
        }
        return auditPeriodiciteElement;
    }

    /**
     * Copies state, end date, controller and tablet from the object onto the row with the matching
     * id_on_tablet, whatever state the object holds. It then reloads the parent audit by id
     * through AuditDAO and passes that stored record to updateNbPeriodicitesFinished, after this
     * row has been written. Returns its argument.
     */
    private AuditPeriodiciteElement cancelOrFinish(AuditPeriodiciteElement auditPeriodiciteElement) throws DatabaseException {
        try {
            UpdateBuilder<AuditPeriodiciteElement, Object> requete = this.getDao().updateBuilder();
            requete.updateColumnValue("state", auditPeriodiciteElement.getState());
            requete.updateColumnValue("end_date", auditPeriodiciteElement.getEndDate());
            requete.updateColumnValue("controller_id", auditPeriodiciteElement.getController());
            requete.updateColumnValue("tablet_id", auditPeriodiciteElement.getTablet());
            Where<AuditPeriodiciteElement, Object> where = requete.where();
            where.eq("id_on_tablet", auditPeriodiciteElement.getIdOnTablet());
            requete.update();

            Audit audit = AuditDAO.getInstance().findById(auditPeriodiciteElement.getAudit().getId());
            AuditDAO.getInstance().updateNbPeriodicitesFinished(audit);
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during cancelOrFinish auditPeriodiciteElement", e);
        }

        return auditPeriodiciteElement;
    }

    /**
     * Finds the first element of an audit with the given year and audit type, reached through a
     * join on an Audit sub-query. typeAudit must not be null because its id is read. When
     * periodiciteElementId is null no element filter is added, so any element of a matching audit
     * may be returned; null is returned when nothing matches.
     */
    public AuditPeriodiciteElement findByYearAndTypeAuditAndPeriodiciteElement(Long annee, TypeAudit typeAudit, Long periodiciteElementId) throws DatabaseException {
        AuditPeriodiciteElement audited;
        try {
            QueryBuilder<AuditPeriodiciteElement, Object> requete = this.getDao().queryBuilder();
            Where<AuditPeriodiciteElement, Object> where;

            QueryBuilder<Audit, Object> requeteAudit = AuditDAO.getInstance().getDao().queryBuilder();
            Where<Audit, Object> whereAudit = requeteAudit.where();
            whereAudit.eq("year", annee).and().eq("type_audit_id", typeAudit.getId());
            requeteAudit.selectColumns("id_on_tablet");
            requete.join(requeteAudit);

            if (periodiciteElementId != null) {
                where = requete.where();
                where.eq("periodicite_element_id", periodiciteElementId);
            }

            audited = requete.queryForFirst();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search auditPeriodiciteElement", e);
        }
        return audited;
    }
}
