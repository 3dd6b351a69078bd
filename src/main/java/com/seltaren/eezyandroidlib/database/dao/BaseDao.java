package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.database.EezyDatabaseManager;
import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;

import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * The abstract Class BaseDao.
 *
 * @param <T> the generic type
 */
public abstract class BaseDao<T extends IEezyEntity> {

    /**
     * TheLogger class
     */
    protected Logger mLogger;

    protected BaseDao() {
        mLogger = Logger.getLogger(getClass());
    }

    /**
     * Gets the entity class.
     *
     * @return the entity class
     */
    @SuppressWarnings("unchecked")
    protected Class<T> getEntityClass() {
        // This reads the type argument of the direct superclass; for example, EmployeeDAO extends
        // BaseActivatedDao<Employee> gives Employee. A DAO that subclasses another concrete DAO,
        // or leaves the type as a variable, fails here with ClassCastException.
        ParameterizedType aParameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        return (Class<T>) aParameterizedType.getActualTypeArguments()[0];
    }

    /**
     * Gets the dao.
     *
     * @return The {@link Dao} using the EezyDatabaseManager
     */
    public Dao<T, Object> getDao() {
        // Each call goes through the manager singleton, so the manager must be initialized first.
        // The DAO itself is cached there.
        return getManager().getDAO(getEntityClass());
    }

    /**
     * Get the {@link EezyDatabaseManager}
     *
     * @return a {@link EezyDatabaseManager}
     */
    protected EezyDatabaseManager getManager() {
        return EezyDatabaseManager.getInstance();
    }

    /**
     * Search bean by it's ID.
     *
     * @param id the id
     * @return the bean
     * @throws DatabaseException the database exception
     */
    public T findById(Object id) throws DatabaseException {
        try {
            // queryForId returns null when no row has this id.
            return getDao().queryForId(id);
        } catch (SQLException e) {
            throw new DatabaseException(20, "Error during search bean : "
                    + getEntityClass(), e);
        }
    }

    /**
     * Search bean by their fields
     *
     * @param fields the name of the field to match and the value of this field to search.
     * @return the list
     * @throws DatabaseException the database exception
     */
    public List<T> findByFieldValues(Map<String, Object> fields) throws DatabaseException {
        try {
            // Keys are column names, and a row must match every entry.
            return getDao().queryForFieldValues(fields);
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search bean : "
                    + getEntityClass(), e);
        }
    }

    /**
     * Count the number of bean in database for this type.
     *
     * @return the count
     * @throws DatabaseException the database exception
     */
    public long countAll() throws DatabaseException {
        try {
            return getDao().countOf();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search bean : "
                    + getEntityClass(), e);
        }
    }

    /**
     * Search all beans.
     *
     * @return the list
     * @throws DatabaseException the database exception
     */
    public List<T> findAll() throws DatabaseException {
        try {
            return getDao().queryForAll();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search bean : "
                    + getEntityClass(), e);
        }
    }

    /**
     * Search the first bean.
     *
     * @return the first bean
     * @throws DatabaseException the database exception
     */
    public T findFirst() throws DatabaseException {
        try {
            // There is no WHERE or ORDER BY, so the first row is whatever the database returns
            // first.
            return getDao().queryForFirst(getDao().queryBuilder().prepare());
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search bean : "
                    + getEntityClass(), e);
        }
    }

    /**
     * Creates or updates the entity.
     *
     * @param entity the entity
     * @return the entity
     * @throws DatabaseException the database exception
     */
    public T createOrUpdate(final T entity) throws DatabaseException {
        try {
            CreateOrUpdateStatus orderCreated = getDao().createOrUpdate(entity);
            // A zero count becomes a DatabaseException with code 22. It is not an SQLException, so
            // it leaves the method without being rewrapped.
            if (orderCreated.getNumLinesChanged() == 0)
                throw new DatabaseException(
                        CodeException.DATABASE_CREATE_OR_UPDATE, "No data changed"
                );
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_CREATE_OR_UPDATE, "Error during create or update bean : "
                    + getEntityClass(), e);
        }

        // The same instance is returned; on create, OrmLite may have filled in a generated id.
        return entity;
    }

    /**
     * Delete the bean in database.
     *
     * @param entity the entity
     * @return true if at least one row was deleted
     * @throws DatabaseException the database exception
     */
    public boolean delete(T entity) throws DatabaseException {
        try {
            // A row that no longer exists gives false, not an exception.
            return getDao().delete(entity) > 0;
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_DELETE, "Error during delete bean : "
                    + getEntityClass(), e);
        }
    }

    /**
     * Delete the bean into the database.
     *
     * @param entities the list of entities
     * @return true if at least one row was deleted
     * @throws DatabaseException the database exception
     */
    public boolean delete(List<T> entities) throws DatabaseException {
        try {
            return getDao().delete(entities) > 0;
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_DELETE, "Error during delete beans : "
                    + getEntityClass(), e);
        }
    }

    /**
     * Refresh entity.
     *
     * @param entity the entity
     * @return the entity
     * @throws DatabaseException the database exception
     */
    public T refresh(T entity) throws DatabaseException {
        try {
            // Zero means no row matched the entity's id. That case is reported with code 22, while
            // driver errors use code 21.
            if (getDao().refresh(entity) == 0)
                throw new DatabaseException(
                        22, "No data changed"
                );
        } catch (SQLException e) {
            throw new DatabaseException(21, "Error during refresh bean : "
                    + getEntityClass(), e);
        }

        return entity;
    }
}
