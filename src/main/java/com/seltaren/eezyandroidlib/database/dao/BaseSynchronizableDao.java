/*
 * Adds paging and counting of entities that still need synchronising, on top of the server-id
 * saving in BaseSynchronizedDao. The subclass defines which rows are pending in
 * synchronizeQueryBuilder. findToSynchronize and countToSynchronize each ask for a new builder, so
 * the limit set for one query never carries over to the count.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * The abstract Class BaseSynchronizableDao.
 * @param <T> the generic type
 */
public abstract class BaseSynchronizableDao<T extends AbstractDataEntity> extends BaseSynchronizedDao<T> {

    public List<T> findToSynchronize(long limit) throws DatabaseException {
        try {
            QueryBuilder<T, Object> oQueryBuilder = synchronizeQueryBuilder();
            // With a limit of 20 and 35 pending rows, 20 rows are returned. Which 20 depends on
            // any ordering the subclass builder sets.
            oQueryBuilder.limit(limit);
            return oQueryBuilder.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Bean", e);
        }
    }

    public long countToSynchronize() throws DatabaseException {
        try {
            QueryBuilder<T, Object> oQueryBuilder = synchronizeQueryBuilder();
            // Counts every matching row with no limit, so it can exceed the size of a single
            // findToSynchronize batch.
            return oQueryBuilder.countOf();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search Bean", e);
        }
    }

    protected abstract QueryBuilder<T, Object> synchronizeQueryBuilder() throws DatabaseException;

}
