package com.seltaren.eezyclean.database.dao;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.AbstractSiteTypeControl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * Base DAO for the relations between a site and a type control.
 */
public abstract class AbstractSiteTypeControlDAO<T extends AbstractSiteTypeControl> extends BaseActivatedDao<T> {

    @Override
    protected String getOrberByFieldName() {
        return null;
    }

    @Override
    protected Object getPurgeableId(T object) {
        return null;
    }

    /**
     * Returns null rather than an empty list, so callers must check for null before iterating.
     */
    @Override
    public List<T> findPurgeable() throws DatabaseException {
        return null;
    }

    /***
     * Build and return {@link QueryBuilder} on the active relations of the given site
     *
     * @param site Non optional
     *
     * @return the builder
     * @throws java.sql.SQLException if an SQL exception occurs
     */
    public QueryBuilder<T, Object> getQueryBuilderBySite(Site site) throws SQLException {
        // Builds site_id = site id AND active = true. site must not be null, because its id is
        // read directly.
        QueryBuilder<T, Object> builder = getDao().queryBuilder();
        Where<T, Object> where = builder.where();
        where.eq("site_id", site.getId());
        where.and();
        where.eq("active", true);
        // The builder is returned unexecuted and selects all columns. Callers narrow it with
        // selectColumns before using it as a subquery.
        return builder;
    }
}
