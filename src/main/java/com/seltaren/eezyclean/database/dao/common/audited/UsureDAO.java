/*
 * Keeps one data-access object for Usure and adds a lookup of the active wear entries under one
 * TypeUsure, ordered by position.
 */
package com.seltaren.eezyclean.database.dao.common.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.common.TypeUsure;
import com.seltaren.eezyclean.bean.common.Usure;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class UsureDAO extends BaseActivatedDao<Usure> {
    private static UsureDAO mDao;

    private UsureDAO() {
    }

    /**
     * Creates the DAO lazily and hands back the same object on every later call.
     */
    public static UsureDAO getInstance() {
        if (mDao == null) {
            mDao = new UsureDAO();
        }

        return mDao;
    }

    /**
     * The typeUsure argument must not be null, because its id is read directly and a null argument
     * throws NullPointerException before the query.
     */
    public List<Usure> findBy(TypeUsure typeUsure) throws DatabaseException {
        try {
            QueryBuilder<Usure, Object> queryBuilder = getDao().queryBuilder();
            // Filters on the parent's id, not the object, and keeps only active rows.
            queryBuilder.where().eq("type_usure_id", typeUsure.getId()).and().eq("active", true);
            // Unlike the other findBy lookups here, the result is sorted ascending by position, so
            // callers receive the entries in display order.
            queryBuilder.orderBy("position", true);
            return queryBuilder.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type usure", e);
        }
    }

    @Override
    public List<Usure> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        return "position";
    }

    @Override
    protected Object getPurgeableId(Usure entity) {
        return null;
    }
}
