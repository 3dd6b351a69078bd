/*
 * Searches and counts CritereResponse records through a shared instance created on first use,
 * filtering by criterion, response format and audit periodicite element. The count joins with the
 * theme-filtered builder from CritereDAO, so it only covers responses whose criterion belongs to
 * one theme. SQL errors are rethrown as DatabaseException with the search code.
 */
package com.seltaren.eezyclean.database.dao.audit;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.audit.AuditCritereEvaluation;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.Critere;
import com.seltaren.eezyclean.bean.audit.CritereResponse;
import com.seltaren.eezyclean.bean.audit.Theme;
import com.seltaren.eezyclean.enumeration.audit.FormatCritereResponse;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class CritereResponseDAO extends BaseSynchronizedDao<CritereResponse> {

    private static CritereResponseDAO mDao;

    private CritereResponseDAO() {
    }

    public static CritereResponseDAO getInstance() {
        if (mDao == null) {
            mDao = new CritereResponseDAO();
        }
        return mDao;
    }

    /**
     * Filters on criterion and on format, joined by and(). The element clause is added only when
     * periodiciteElement is not null and compares against its id, so passing null returns the
     * responses of every element.
     */
    public List<CritereResponse> findByCritereAndFormatAndPeriodiciteElement(Critere critere, FormatCritereResponse format, AuditPeriodiciteElement periodiciteElement) throws DatabaseException {
        List<CritereResponse> listCritereResponses;
        try {
            QueryBuilder<CritereResponse, Object> requete = this.getDao().queryBuilder();
            Where<CritereResponse, Object> where = requete.where();

            where.eq("critere_id", critere);
            where.and().eq("format", format);

            if (periodiciteElement != null)
                where.and().eq("audit_periodicite_element_id", periodiciteElement.getId());

            listCritereResponses = requete.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type critere response", e);
        }
        return listCritereResponses;
    }

    public List<CritereResponse> findByAuditPeriodiciteElement(AuditPeriodiciteElement auditPerdiodiciteElement) throws DatabaseException {
        List<CritereResponse> listCritereResponses;
        try {
            QueryBuilder<CritereResponse, Object> requete = this.getDao().queryBuilder();
            // A null element leaves the query without a where clause, so every CritereResponse row
            // is returned.
            if (auditPerdiodiciteElement != null) {
                Where<CritereResponse, Object> where = requete.where();
                where.eq("audit_periodicite_element_id", auditPerdiodiciteElement.getId());
            }

            listCritereResponses = requete.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type critere response", e);
        }
        return listCritereResponses;
    }

    /**
     * Counts the responses tied to the evaluation's id_on_tablet whose criterion belongs to the
     * theme, using the join with CritereDAO's builder; the count can be limited to one periodicite
     * element id. auditCritereEvaluation must not be null because its id is read. For example, a
     * null periodiciteElementId counts the evaluation's responses in that theme across all
     * elements.
     */
    public long countByThemeAndAuditCritereEvaluation(Theme theme, AuditCritereEvaluation auditCritereEvaluation, Long periodiciteElementId) throws DatabaseException {
        long retour;
        try {
            QueryBuilder<CritereResponse, Object> requete = this.getDao().queryBuilder();
            Where<CritereResponse, Object> where = requete.where();

            where.eq("audit_critere_evaluation_id", auditCritereEvaluation.getIdOnTablet());

            if (periodiciteElementId != null) {
                where.and();
                where.eq("audit_periodicite_element_id", periodiciteElementId);
            }

            QueryBuilder<Critere, Object> subQuery = CritereDAO.getInstance().getQueryBuilderByTheme(theme, "id_on_tablet");
            requete.join(subQuery);
            retour = requete.countOf();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search count critere Eval", e);
        }
        return retour;
    }
}
