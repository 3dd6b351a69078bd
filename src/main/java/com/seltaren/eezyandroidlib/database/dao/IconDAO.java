/*
 * Stores icon records, finds them by name and drives their download: countToDownloadIcon and
 * findToDownloadIcon select rows with downloaded = false, the latter in batches of limit. A caller
 * then passes each fetched icon to downloaded, which sets the flag and a date on the object and
 * saves it through the inherited createOrUpdate, so it drops out of later download queries. Access
 * goes through one shared instance from getInstance.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.Icon;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class IconDAO extends BaseActivatedIconDao<Icon> {

    /**
     * Single shared instance, created lazily by the first getInstance call.
     */
    private static IconDAO mDao;

    private IconDAO() {
        super();
    }

    public static IconDAO getInstance() {
        if (mDao == null) {
            mDao = new IconDAO();
        }
        return mDao;
    }

    @Override
    public List<Icon> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected Object getPurgeableId(Icon obj) {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        return null;
    }

    /**
     * Returns the first icon with exactly this name, or null when none matches.
     */
    public Icon findByName(String name) throws DatabaseException {
        try {
            Dao<Icon, Object> dao = getDao();
            QueryBuilder<Icon, Object> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("name", name);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            throw new DatabaseException(20, "Error during search bean : " + getEntityClass(), e);
        }
    }

    public long countToDownloadIcon() throws DatabaseException {
        try {
            QueryBuilder<Icon, Object> qb = getDao().queryBuilder();
            qb.where().eq("downloaded", false);
            return qb.countOf();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type  with icon to download", e);
        }
    }

    /**
     * At most limit icons not yet downloaded; no ordering is set, so which rows come back first is
     * left to the database.
     */
    public List<Icon> findToDownloadIcon(long limit) throws DatabaseException {
        try {
            QueryBuilder<Icon, Object> qb = getDao().queryBuilder();
            qb.where().eq("downloaded", false);
            qb.limit(limit);
            return qb.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type  with icon to download", e);
        }
    }

    /**
     * Mutates the given icon in place before saving it, so the caller's object carries the new
     * flag and date as well.
     */
    public Icon downloaded(Icon icon) throws DatabaseException {
        icon.setDownloaded(true);
        icon.setDownloadDate(new Date());
        createOrUpdate(icon);
        return icon;
    }
}
