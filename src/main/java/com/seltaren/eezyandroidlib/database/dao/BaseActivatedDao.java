/*
 * A base for DAOs whose entities carry an active column. findAll returns only active rows, sorted
 * by a column the subclass chooses. It can also keep one given entity in the result even when that
 * entity is inactive, by OR-ing the entity's id into the filter.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.IActiveEntity;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public abstract class BaseActivatedDao<T extends IActiveEntity> extends BasePurgeableDao<T> {

    @Override
    public List<T> findAll()  throws DatabaseException{
        // The no-argument findAll delegates with null, so it filters on active only.
        return this.findAll(null);
    }

    public List<T> findAll(T entityToUpdate) throws DatabaseException {

        try {
            QueryBuilder<T, Object> oQueryBuilder = getDao().queryBuilder();
            Where<T, Object> oWhere = oQueryBuilder.where();
            oWhere.eq("active",true);

            // With an entity, the filter becomes active = true OR id = x. For example, an inactive
            // row 8 passed in still appears next to all active rows. x comes from getPurgeableId,
            // so the subclass must return the value stored in the getIdFieldName column.
            if (entityToUpdate != null) {
                oWhere.or();
                oWhere.eq(getIdFieldName(), getPurgeableId(entityToUpdate));
            }

            String orderByName = getOrberByFieldName();
            // A null or empty name leaves the row order up to the database.
            if(orderByName != null && !orderByName.isEmpty()) {
                oQueryBuilder.orderBy(orderByName,true);
            }
            return oQueryBuilder.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search bean : "
                    + getEntityClass(), e);
        }
    }

    /**
     * Override this when the key column is not named id.
     */
    protected String getIdFieldName() {
        return "id";
    }

    protected abstract String getOrberByFieldName();
}
