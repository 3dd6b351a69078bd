/*
 * Tracks file records for upload, validation and server synchronization. The upload and validation
 * lookups share private builders that combine a fixed downloaded filter, plus for uploads a
 * non-null id_on_server, with an optional OR over state values; the count, limited and unlimited
 * finders only differ in how they run that builder. uploaded and saveSynchronized write columns
 * straight to the table through update statements keyed by id_on_server and uuid respectively, and
 * leave the passed object's fields as they were. synchronizeQueryBuilder supplies the base class
 * with the rows flagged updated that already have a server id.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.GregorianCalendar;
import java.util.List;

public class FileDAO extends BaseSynchronizableDao<File> {

    /**
     * Single shared instance, created lazily by the first getInstance call.
     */
    private static FileDAO mDao;

    private FileDAO() {
        super();
    }

    public static FileDAO getInstance() {
        if (mDao == null) {
            mDao = new FileDAO();
        }
        return mDao;
    }

    /**
     * Number of rows the upload builder matches for these states; null or empty states means no
     * state filter.
     */
    public long countToUpload(String[] states) throws DatabaseException {
        try {
            QueryBuilder<File, Object> qb = getToUploadQueryBuilder(states);
            return qb.countOf();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type  with file to upload", e);
        }
    }

    /**
     * Same selection as findToUpload but capped at limit rows, so a caller can process uploads in
     * batches.
     */
    public List<File> findToUploadWithLimit(long limit, String[] states) throws DatabaseException {
        try {
            QueryBuilder<File, Object> qb = getToUploadQueryBuilder(states);
            qb.limit(limit);
            return qb.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type  with file to upload", e);
        }
    }

    public List<File> findToUpload(String[] states) throws DatabaseException {
        try {
            QueryBuilder<File, Object> qb = getToUploadQueryBuilder(states);
            return qb.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type  with file to upload", e);
        }
    }

    /**
     * Builds the upload filter by stacking clauses and combining them by count, so the numbers
     * passed to or and and must equal the clauses on the stack. Example with states A and B:
     * downloaded, id_on_server, state A and state B give four clauses; or(2) folds the two states
     * into one, leaving three, and and(3) joins them. With a single state no or is needed and
     * there are still three clauses; with null or empty states only the first two remain, so
     * and(2).
     */
    private QueryBuilder<File, Object> getToUploadQueryBuilder(String[] states) throws DatabaseException {
        try {
            QueryBuilder<File, Object> qb = getDao().queryBuilder();
            Where<File, Object> w = qb.where();
            w.eq("downloaded", false);
            w.isNotNull("id_on_server");
            // Starts at the two fixed clauses and becomes 3 once a state clause, single or OR-ed,
            // is added.
            int and = 2;
            if (states != null && states.length > 0) {
                for (String state : states) {
                    w.eq("state", state);
                }
                if (states.length > 1) {
                    w.or(states.length);
                }
                and = 3;
            }
            w.and(and);
            return qb;
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type  with file to upload", e);
        }
    }

    /**
     * Marks every row with this id_on_server as downloaded and stamps end_date with the current
     * time. Only the table is changed; the same object is returned with its fields as they were.
     */
    public File uploaded(File file) throws DatabaseException {
        try {
            UpdateBuilder<File, Object> update = getDao().updateBuilder();
            update.updateColumnValue("downloaded", true);
            update.updateColumnValue("end_date", new GregorianCalendar().getTime());
            update.where().eq("id_on_server", file.getIdOnServer());
            update.update();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during uploaded File", e);
        }
        return file;
    }

    @Override
    protected QueryBuilder<File, Object> synchronizeQueryBuilder() throws DatabaseException {
        try {
            QueryBuilder<File, Object> qb = getDao().queryBuilder();
            Where<File, Object> w = qb.where();
            w.eq("updated", true);
            w.and().isNotNull("id_on_server");
            return qb;
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search File", e);
        }
    }

    @Override
    public File saveSynchronized(File file) throws DatabaseException {
        try {
            UpdateBuilder<File, Object> ub = getDao().updateBuilder();
            ub.where().eq("uuid", file.getUuid());
            ub.updateColumnValue("id_on_server", file.getIdOnServer());
            ub.updateColumnValue("updated", file.isUpdated());
            ub.update();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_UPDATE, "Error during update synchronized bean", e);
        }
        return file;
    }

    /**
     * Count for the validation filter, which unlike the upload filter does not require an
     * id_on_server.
     */
    public long countToValidate(String[] states) throws DatabaseException {
        try {
            QueryBuilder<File, Object> qb = getToValidateQueryBuilder(states);
            return qb.countOf();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type  with file to validate", e);
        }
    }

    public List<File> findToValidate(String[] states) throws DatabaseException {
        try {
            QueryBuilder<File, Object> qb = getToValidateQueryBuilder(states);
            return qb.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type  with file to validate", e);
        }
    }

    /**
     * Same stacking as the upload builder with one fixed clause: with no states and(1) covers only
     * downloaded = false; with states S1, S2 and S3 the three equality clauses are OR-ed into one
     * and and(2) joins it with the downloaded clause.
     */
    private QueryBuilder<File, Object> getToValidateQueryBuilder(String[] states) throws DatabaseException {
        try {
            QueryBuilder<File, Object> qb = getDao().queryBuilder();
            Where<File, Object> w = qb.where();
            w.eq("downloaded", false);
            int and = 1;
            if (states != null && states.length > 0) {
                for (String state : states) {
                    w.eq("state", state);
                }
                if (states.length > 1) {
                    w.or(states.length);
                }
                and = 2;
            }
            w.and(and);
            return qb;
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type  with file to validate", e);
        }
    }
}
