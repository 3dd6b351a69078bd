/*
 * Marks an entity as known to the server by writing its id_on_server value into the row that has
 * the same uuid. No other column is changed.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

/**
 * The abstract Class BaseSynchronizedDao.
 *
 * @param <T> the generic type
 */
public abstract class BaseSynchronizedDao<T extends AbstractDataEntity> extends BaseDao<T> {
    public T saveSynchronized(T entity) throws DatabaseException {
        try {
            UpdateBuilder<T, Object> oUpdateBuilder = getDao().updateBuilder();
            Where<T, Object> oWhere = oUpdateBuilder.where();
            // Rows are matched by uuid, not by primary key. Every row sharing that uuid is
            // updated, and if none match, no row changes and no error is raised, because the
            // update count is ignored.
            oWhere.eq("uuid", entity.getUuid());
            oUpdateBuilder.updateColumnValue("id_on_server", entity.getIdOnServer());
            oUpdateBuilder.update();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during update synchronized bean", e);
        }
        // Returns the same instance. The caller must already have set its server id, since that
        // value is what gets written.
        return entity;
    }
}
