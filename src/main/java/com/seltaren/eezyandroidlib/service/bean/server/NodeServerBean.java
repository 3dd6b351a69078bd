/*
 * Transfers a file-tree node identified by UUID strings. fill flattens the parent to its UUID.
 * update rewrites all fields, marks the node active, decides whether its content must be
 * downloaded again, and re-attaches the parent found through NodeDAO. create runs update on a new
 * Node and then sets the download date to the bean's last-modified date.
 */
package com.seltaren.eezyandroidlib.service.bean.server;

import com.seltaren.eezyandroidlib.database.dao.NodeDAO;
import com.seltaren.eezyandroidlib.entity.Node;
import com.seltaren.eezyandroidlib.exception.PlatformException;

import java.util.Date;

public class NodeServerBean extends AbstractServerBean<Node> {

    private String uuid;
    private String name;
    private String title;
    private String path;
    /**
     * UUID of the parent node; null or empty means update sets no parent.
     */
    private String parent;
    private String mimeType;
    private Date lastModified;
    private boolean folder;
    private boolean publicNode;

    public NodeServerBean() {
        super();
    }

    public NodeServerBean(final Node node) throws PlatformException {
        super(node);
    }

    @Override
    public void fill(Node node) throws PlatformException {
        this.uuid = node.getUuid();
        this.name = node.getName();
        this.title = node.getTitle();
        this.path = node.getPath();
        this.folder = node.isFolder();
        this.lastModified = node.getLastModified();
        this.publicNode = node.isPublicNode();
        this.mimeType = node.getMimeType();
        if (node.getParent() != null) {
            this.parent = node.getParent().getUuid();
        }
    }

    @Override
    public Node create() throws PlatformException {
        Node node = new Node();
        // The download date is set after update, so it ends up equal to the bean's lastModified.
        node = update(node);
        node.setDownloadDate(this.lastModified);
        return node;
    }

    @Override
    public Node update(Node node) throws PlatformException {
        // Every update reactivates the node, whatever state it was in.
        node.setActive(true);
        node.setUuid(this.uuid);
        node.setName(this.name);
        node.setTitle(this.title);
        node.setPath(this.path);
        node.setFolder(this.folder);
        node.setPublicNode(this.publicNode);
        node.setMimeType(this.mimeType);
        Date nodeServerLastModifiedDate = node.getLastModified();
        // Check if this is a folder
        if (this.folder) {
            // set as true -> do not download folders
            node.setDownloaded(true);
        } else {
            // If updating
            if (nodeServerLastModifiedDate != null && this.lastModified != null) {
                // Node has been modified -> Set as not downloaded
                if (nodeServerLastModifiedDate.before(this.lastModified)) {
                    // set as false to allow download of new version
                    node.setDownloaded(false);
                }
            }
        }
        node.setLastModified(this.lastModified);
        // The parent is set only when found. An unknown UUID, or a null or empty one, leaves the
        // node's existing parent in place rather than clearing it.
        if (this.parent != null && !this.parent.isEmpty()) {
            Node parentNode = NodeDAO.getInstance().findByUuid(this.parent);
            if (parentNode != null) {
                node.setParent(parentNode);
            }
        }
        return node;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isPublicNode() {
        return publicNode;
    }

    public void setPublicNode(boolean publicNode) {
        this.publicNode = publicNode;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
