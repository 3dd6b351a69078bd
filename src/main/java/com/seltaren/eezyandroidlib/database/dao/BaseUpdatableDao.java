/*
 * Combines the active-row listing of BaseActivatedDao with a dirty-flag synchronisation flow. The
 * subclass decides which rows need sending in synchronizeQueryBuilder. Callers take them in
 * batches with findToSynchronize or size the work with countToSynchronize, then call
 * saveSynchronized for each row sent.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.BaseUpdatableEntity;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * The abstract Class BaseUpdatableDao.
 * @param <T> the generic type
 */
public abstract class BaseUpdatableDao<T extends BaseUpdatableEntity> extends BaseActivatedDao<T> {

    public List<T> findToSynchronize(long limit) throws DatabaseException{
        try {
            // A new builder is built for each call, so the limit does not affect later counts.
            QueryBuilder<T, Object> oQueryBuilder = synchronizeQueryBuilder();
            oQueryBuilder.limit(limit);
            return oQueryBuilder.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Bean", e);
        }
    }

    public long countToSynchronize() throws DatabaseException {
        try {
            QueryBuilder<T, Object> oQueryBuilder = synchronizeQueryBuilder();
            // Counts all pending rows regardless of any batch limit.
            return oQueryBuilder.countOf();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Bean", e);
        }
    }

    protected abstract QueryBuilder<T, Object> synchronizeQueryBuilder() throws DatabaseException;

    public T saveSynchronized(T entity) throws DatabaseException {
        try {
            UpdateBuilder<T, Object> oUpdateBuilder = getDao().updateBuilder();
            Where<T, Object> oWhere = oUpdateBuilder.where();
            // The row is matched on the id column using the entity's id. Only its updated column
            // is set to false, so any other in-memory changes to the entity are not written.
            oWhere.eq("id", entity.getId());
            oUpdateBuilder.updateColumnValue("updated", false);
            oUpdateBuilder.update();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during update updated bean", e);
        }
        // The in-memory entity is not changed, so its own updated field may still read true until
        // it is reloaded.
        return entity;
    }
}
