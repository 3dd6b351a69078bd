/*
 * Counts and lists Critere records through a shared instance created on first use. It reaches
 * chapters through a join on Theme, and responses through joins on CritereResponse and
 * AuditCritereEvaluation. countByChapitre counts the criteria of a chapter that have evaluation
 * responses matching optional conformity and applicability filters, while countAllByChapitre
 * counts every criterion of the chapter. getQueryBuilderByTheme hands an unexecuted builder to
 * other DAOs, such as CritereResponseDAO, for their joins.
 */
package com.seltaren.eezyclean.database.dao.audit;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.audit.AuditCritereEvaluation;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.Chapitre;
import com.seltaren.eezyclean.bean.audit.Critere;
import com.seltaren.eezyclean.bean.audit.CritereResponse;
import com.seltaren.eezyclean.bean.audit.Theme;
import com.seltaren.eezyclean.enumeration.audit.FormatCritereResponse;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class CritereDAO extends BaseSynchronizedDao<Critere> {


    private static CritereDAO mDao;

    private CritereDAO() {
    }

    public static CritereDAO getInstance() {
        if (mDao == null) {
            mDao = new CritereDAO();
        }
        return mDao;
    }

    /**
     * Returns the criteria whose theme foreign key matches, in no set order.
     */
    public List<Critere> findByTheme(Theme theme) throws DatabaseException {
        List<Critere> liste;
        try {
            QueryBuilder<Critere, Object> requete = this.getDao().queryBuilder();
            Where<Critere, Object> where = requete.where();
            where.eq("theme_id", theme);

            liste = requete.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search critere", e);
        }
        return liste;
    }

    /**
     * Builds a chain of joins: Critere to Theme, limited to the chapter; Critere to
     * CritereResponse of format EVALUATION; and CritereResponse to AuditCritereEvaluation. A null
     * conforme or nonApplicable drops that filter, and a null auditPeriodiciteElement keeps the
     * responses of every element. For example, conforme true with nonApplicable null counts the
     * chapter's Critere rows joined to evaluated responses whose evaluation is marked conforme.
     */
    public long countByChapitre(Chapitre chapitre, AuditPeriodiciteElement auditPeriodiciteElement, Boolean conforme, Boolean nonApplicable) throws DatabaseException {
        long totalCount;

        try {
            QueryBuilder<Critere, Object> requete = this.getDao().queryBuilder();
            QueryBuilder<Theme, Object> subQuery = ThemeDAO.getInstance().getDao().queryBuilder();
            Where<Theme, Object> subWhere = subQuery.where();
            subWhere.eq("chapitre_id", chapitre);
            subQuery.selectColumns("id_on_tablet");

            requete.join(subQuery);


            QueryBuilder<CritereResponse, Object> subQueryResponse = CritereResponseDAO.getInstance().getDao().queryBuilder();
            subQueryResponse.selectColumns("critere_id");

            QueryBuilder<AuditCritereEvaluation, Object> subQueryEvaluation = AuditCritereEvaluationDAO.getInstance().getDao().queryBuilder();
            subQueryEvaluation.selectColumns("id_on_tablet");
            // The evaluation where is only started when at least one filter will fill it, so the
            // joined sub-query never carries an empty where.
            Where<AuditCritereEvaluation, Object> subWhereEvaluation = (conforme != null || nonApplicable != null) ? subQueryEvaluation.where() : null;

            // Optional filters on conformity and applicability of the evaluations
            if (conforme != null)
                subWhereEvaluation.eq("conforme", conforme);

            if (nonApplicable != null) {
                // When both filters are set, and() sits between them, giving conforme = ? AND
                // non_applicable = ?.
                if (conforme != null)
                    subWhereEvaluation.and();

                subWhereEvaluation.eq("non_applicable", nonApplicable);
            }

            Where<CritereResponse, Object> where = subQueryResponse.where();
            where.eq("format", FormatCritereResponse.EVALUATION);


            if (auditPeriodiciteElement != null) {
                where.and().eq("audit_periodicite_element_id", auditPeriodiciteElement);
            }

            subQueryResponse.join(subQueryEvaluation);
            requete.join(subQueryResponse);


            // countOf runs a single COUNT over the Critere query with both joins attached; no rows
            // are loaded into objects.
            totalCount = requete.countOf();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search critere", e);
        }

        return totalCount;
    }


    /**
     * Counts every criterion whose theme belongs to the chapter, without looking at responses or
     * evaluations.
     */
    public long countAllByChapitre(Chapitre chapitre, AuditPeriodiciteElement auditPeriodiciteElement) throws DatabaseException {
        long totalCount;

        try {
            QueryBuilder<Critere, Object> requete = this.getDao().queryBuilder();
            QueryBuilder<Theme, Object> subQuery = ThemeDAO.getInstance().getDao().queryBuilder();
            Where<Theme, Object> subWhere = subQuery.where();
            subWhere.eq("chapitre_id", chapitre);
            subQuery.selectColumns("id_on_tablet");

            requete.join(subQuery);

            totalCount = requete.countOf();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search critere", e);
        }

        return totalCount;
    }


    /**
     * Returns a builder that is not run here, filtered on the theme and limited to the given
     * columns when any are passed; with no columns, all columns are selected. CritereResponseDAO
     * passes id_on_tablet so it can use the builder as a join sub-query.
     */
    public QueryBuilder<Critere, Object> getQueryBuilderByTheme(Theme theme, String... columns) throws DatabaseException {
        QueryBuilder<Critere, Object> requete = this.getDao().queryBuilder();
        try {
            if (columns != null && columns.length > 0)
                requete.selectColumns(columns);

            Where<Critere, Object> where = requete.where();
            where.eq("theme_id", theme);
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search critere", e);
        }

        return requete;
    }

    /**
     * Uses the same theme filter as findByTheme, but countOf returns only the number of matching
     * rows.
     */
    public long countByTheme(Theme theme) throws DatabaseException {
        long totalCount;
        try {
            QueryBuilder<Critere, Object> requete = this.getDao().queryBuilder();
            Where<Critere, Object> where = requete.where();
            where.eq("theme_id", theme);

            totalCount = requete.countOf();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search critere", e);
        }

        return totalCount;
    }
}
