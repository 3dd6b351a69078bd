/*
 * Lists icon-bearing audited entities with the same active-or-given-entity filter and ordering
 * rules as BaseActivatedDao, and is marked deprecated. It extends BasePurgeableDao directly rather
 * than BaseActivatedDao. The two classes share no code, so a change to one query is not picked up
 * by the other.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedIconEntity;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

@Deprecated
public abstract class BaseActivatedIconDao<T extends AbstractAuditedIconEntity> extends BasePurgeableDao<T> {

    @Override
    public List<T> findAll() throws DatabaseException {
        return this.findAll(null);
    }

    public List<T> findAll(T entityToUpdate) throws DatabaseException {

        try {
            QueryBuilder<T, Object> oQueryBuilder = getDao().queryBuilder();
            Where<T, Object> oWhere = oQueryBuilder.where();
            // The column name active must exist on every AbstractAuditedIconEntity table, or the
            // query fails with the SQLException that is wrapped below.
            oWhere.eq( "active", true);

            // A null entity gives active-only results. Otherwise an inactive row with the entity's
            // id is also returned.
            if (entityToUpdate != null) {
                oWhere.or();
                oWhere.eq(getIdFieldName(), getPurgeableId(entityToUpdate));
            }

            String orderByName = getOrberByFieldName();
            // The order is ascending, and it is skipped entirely when the subclass returns null or
            // an empty string.
            if (orderByName != null && !orderByName.isEmpty()) {
                oQueryBuilder.orderBy(orderByName, true);
            }
            return oQueryBuilder.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search bean : "
                    + getEntityClass(), e);
        }
    }

    protected String getIdFieldName() {
        return "id";
    }

    protected abstract String getOrberByFieldName();
}
