/*
 * Keeps one data-access object for TypeTheme and adds a lookup of the active themes under one
 * TypeChapitre. It sits between TypeChapitreDAO and TypeCritereDAO in the chapter, theme and
 * criterion lookups.
 */
package com.seltaren.eezyclean.database.dao.audit.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.audit.audited.TypeChapitre;
import com.seltaren.eezyclean.bean.audit.audited.TypeTheme;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class TypeThemeDAO extends BaseActivatedDao<TypeTheme> {
    private static TypeThemeDAO mDao;

    private TypeThemeDAO() {
    }

    /**
     * Creates the instance on the first call and returns it unchanged afterwards.
     */
    public static TypeThemeDAO getInstance() {
        if (mDao == null) {
            mDao = new TypeThemeDAO();
        }

        return mDao;
    }

    /**
     * Returns the active themes of the given chapter.
     */
    public List<TypeTheme> findByTypeChapitre(TypeChapitre typeChapitre) throws DatabaseException {
        try {
            QueryBuilder<TypeTheme, Object> queryBuilder = getDao().queryBuilder();
            // Compares type_chapitre_id with the TypeChapitre object passed in and ANDs that with
            // active = true. The query sets no ordering.
            queryBuilder.where().eq("type_chapitre_id", typeChapitre).and().eq("active", true);
            return queryBuilder.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type theme", e);
        }
    }

    @Override
    public List<TypeTheme> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        return "position";
    }

    @Override
    protected Object getPurgeableId(TypeTheme entity) {
        return null;
    }

}
