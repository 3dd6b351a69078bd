/*
 * Stores tree nodes that have a parent reference, download state and an active flag, and serves
 * them through one shared instance from getInstance. findChildren pages through the active,
 * downloaded children of a node, or of the root when no node is given, ordered by title.
 * countToDownload and findToDownload select active non-folder nodes not yet downloaded, and
 * downloaded records the result on the node and saves it through the inherited createOrUpdate.
 * findPurgeable returns the inactive nodes, while findAllActiveOrNot ignores the active flag
 * entirely.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.Node;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class NodeDAO extends BaseActivatedDao<Node> {

    /**
     * Single shared instance, created lazily by the first getInstance call.
     */
    private static NodeDAO mDao;

    private NodeDAO() {
        super();
    }

    public static NodeDAO getInstance() {
        if (mDao == null) {
            mDao = new NodeDAO();
        }
        return mDao;
    }

    @Override
    public List<Node> findPurgeable() throws DatabaseException {
        try {
            Dao<Node, Object> dao = getDao();
            QueryBuilder<Node, Object> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("active", false);
            return queryBuilder.query();
        } catch (SQLException e) {
            throw new DatabaseException(20, "Error during search bean : " + getEntityClass(), e);
        }
    }

    @Override
    protected Object getPurgeableId(Node obj) {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        return "name";
    }

    /**
     * Returns the first node with this uuid, or null when none matches.
     */
    public Node findByUuid(String uuid) throws DatabaseException {
        try {
            QueryBuilder<Node, Object> qb = getDao().queryBuilder();
            qb.where().eq("uuid", uuid);
            return qb.queryForFirst();
        } catch (SQLException e) {
            throw new DatabaseException(20, "Error during search bean : " + getEntityClass(), e);
        }
    }

    /**
     * Children of node, or top-level nodes when node is null, keeping only active and downloaded
     * ones, sorted by title ascending. first is the offset and max the page size: first 20 and max
     * 10 return the 21st to 30th matches.
     */
    public List<Node> findChildren(Node node, long first, long max) throws DatabaseException {
        try {
            QueryBuilder<Node, Object> qb = getDao().queryBuilder();
            Where<Node, Object> w = qb.where();
            // A null parent column marks a root node, so the null branch tests for the missing
            // parent instead of an id.
            if (node != null) {
                w.eq("parent", node.getId());
            } else {
                w.isNull("parent");
            }
            w.eq("active", true);
            w.eq("downloaded", true);
            // Joins the three stacked clauses, the parent test, active and downloaded, with AND.
            w.and(3);
            qb.orderBy("title", true);
            qb.limit(max).offset(first);
            return qb.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search bean : " + getEntityClass(), e);
        }
    }

    /**
     * Runs a builder with no where clause, so every row is returned, including inactive nodes.
     */
    public List<Node> findAllActiveOrNot() throws DatabaseException {
        try {
            return getDao().queryBuilder().query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search bean : " + getEntityClass(), e);
        }
    }

    /**
     * Folders are excluded, so only active leaf nodes awaiting download are counted;
     * findToDownload uses the same three conditions.
     */
    public long countToDownload() throws DatabaseException {
        try {
            QueryBuilder<Node, Object> qb = getDao().queryBuilder();
            Where<Node, Object> w = qb.where();
            w.eq("downloaded", false);
            w.eq("active", true);
            w.eq("folder", false);
            w.and(3);
            return qb.countOf();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type  with Node to download", e);
        }
    }

    public List<Node> findToDownload(long limit) throws DatabaseException {
        try {
            QueryBuilder<Node, Object> qb = getDao().queryBuilder();
            Where<Node, Object> w = qb.where();
            w.eq("downloaded", false);
            w.eq("active", true);
            w.eq("folder", false);
            w.and(3);
            qb.limit(limit);
            return qb.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type  with Node to download", e);
        }
    }

    /**
     * Sets the flag, the current date and the local path on the given node, then saves it, so it
     * no longer matches findToDownload.
     */
    public Node downloaded(Node node, String downloadedPath) throws DatabaseException {
        node.setDownloaded(true);
        node.setDownloadDate(new Date());
        node.setDownloadedPath(downloadedPath);
        createOrUpdate(node);
        return node;
    }
}
