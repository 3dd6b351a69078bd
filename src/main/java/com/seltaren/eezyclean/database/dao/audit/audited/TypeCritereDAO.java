/*
 * Keeps one data-access object for TypeCritere and adds a lookup of the active criteria that
 * belong to a TypeTheme. The base-class hooks name position as the field.
 */
package com.seltaren.eezyclean.database.dao.audit.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.audit.audited.TypeCritere;
import com.seltaren.eezyclean.bean.audit.audited.TypeTheme;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class TypeCritereDAO extends BaseActivatedDao<TypeCritere> {
    private static TypeCritereDAO mDao;

    private TypeCritereDAO() {
    }

    /**
     * Builds the DAO on the first call and returns the stored instance on later ones.
     */
    public static TypeCritereDAO getInstance() {
        if (mDao == null) {
            mDao = new TypeCritereDAO();
        }

        return mDao;
    }

    /**
     * Returns the active criteria for the given theme.
     */
    public List<TypeCritere> findByTypeTheme(TypeTheme typeTheme) throws DatabaseException {
        try {
            QueryBuilder<TypeCritere, Object> queryBuilder = getDao().queryBuilder();
            // Hands the TypeTheme object itself to eq for the type_theme_id column and ANDs it
            // with active = true. No orderBy is set, so the database decides the row order.
            queryBuilder.where().eq("type_theme_id", typeTheme).and().eq("active", true);
            return queryBuilder.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type critere", e);
        }
    }

    @Override
    public List<TypeCritere> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        return "position";
    }

    @Override
    protected Object getPurgeableId(TypeCritere entity) {
        return null;
    }
}
