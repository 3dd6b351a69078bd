package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The abstract Class BasePurgeableDao.
 * @param <T> the generic type
 */
public abstract class BasePurgeableDao<T extends IEezyEntity> extends BaseDao<T> {

    /**
     * Get the id of the object to purge
     * @param entityToPurge
     * @return the id
     */
    protected abstract Object getPurgeableId(T entityToPurge);

    /**
     * Get the entites to purged
     * @return the entities to purge
     * @throws DatabaseException
     */
    public abstract List<T> findPurgeable() throws DatabaseException;

    /**
     * Purge the database
     * @return the number of deleted entities
     */
    public long purge() {
        // All deletes run in one transaction. A DatabaseException from a single delete is caught
        // inside, so that entity is logged and skipped and the rest still commit.
        try {
            return TransactionManager.callInTransaction(getDao().getConnectionSource(), new Callable<Long>() {
                @Override
                public Long call() throws Exception {
                    long deleted = 0;
                    // An empty list purges nothing, and the result is 0.
                    List<T> entitiesToPurge = findPurgeable();

                    for (T entityToPurge : entitiesToPurge) {
                        try {
                            if (delete(entityToPurge)) {
                                deleted++;
                            }
                        } catch (DatabaseException e) {
                            mLogger.error("Unable to purge " + entityToPurge.getClass().getSimpleName() + " with id " + getPurgeableId(entityToPurge), e);
                        }
                    }
                    return deleted;
                }
            });
        } catch (SQLException e) {
            // Any failure of the transaction as a whole is logged and reported as 0, the same
            // value as when nothing was purged.
            mLogger.error("Error during purge zones", new DatabaseException(21, "database exception", e));
        }

        return 0;
    }
}
