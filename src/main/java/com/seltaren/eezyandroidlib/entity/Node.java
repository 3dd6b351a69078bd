/*
 * Persisted tree entry in core_node, where each row is either a folder or a file depending on the
 * folder flag. Each row links to an optional parent node through a foreign key. Besides its name,
 * title, path, MIME type and string UUID, it tracks download state with a downloaded flag, a
 * download path and a required download date. It implements the active-entity contract directly
 * with its own generated id, not through the common data-entity base, so it has no server id or
 * creation date.
 */
package com.seltaren.eezyandroidlib.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "core_node")
public class Node implements IActiveEntity {

	public static final String NAME_COLUMN = "name";

	public static final String PATH_COLUMN = "path";
	
	/**
	 * Same text as IActiveEntity.ACTIVE_FIELD_NAME, so queries built with either constant reach
	 * this column.
	 */
	public static final String ACTIVE_COLUMN = "active";
	
	public static final String FOLDER_COLUMN = "folder";
	
	public static final String LAST_MODIFIED_COLUMN = "last_modified";
	
	public static final String DOWNLOADED_COLUMN = "downloaded";
	
	public static final String DOWNLOAD_PATH_COLUMN = "download_path";
	
	/**
	 * Same column name as the data-entity UUID column, but here the value is stored as a plain
	 * string.
	 */
	public static final String UUID_COLUMN = "uuid"; 
	
	public static final String PARENT_COLUMN = "parent"; 
	
	public static final String DOWNLOAD_DATE_COLUMN = "download_date";
	
	public static final String TITLE_COLUMN = "title";
	
	public static final String PUBLIC_NODE_COLUMN = "public_node";
	
	public static final String MIME_TYPE_COLUMN = "mime_type";
	
	/**
	 * No columnName is given, so ORMLite uses the field name id. The value is filled on insert
	 * because generatedId is set.
	 */
	@DatabaseField(canBeNull = false, dataType = DataType.LONG_OBJ, generatedId = true)
	protected Long id;
	
	@DatabaseField(canBeNull = false, columnName = NAME_COLUMN, dataType = DataType.STRING)
	private String name;

	@DatabaseField(canBeNull = false, columnName = PATH_COLUMN, dataType = DataType.STRING)
	private String path;
	
	/**
	 * Indexed, which speeds up queries that filter on the active column.
	 */
	@DatabaseField(canBeNull = false, columnName = ACTIVE_COLUMN, dataType = DataType.BOOLEAN, index = true)
	protected boolean active;
	
	@DatabaseField(canBeNull = false, columnName = FOLDER_COLUMN, dataType = DataType.BOOLEAN)
	private boolean folder;
	
	@DatabaseField(columnName = LAST_MODIFIED_COLUMN, dataType = DataType.DATE)
	private Date lastModified;
	
	@DatabaseField(canBeNull = false, columnName = DOWNLOADED_COLUMN, dataType = DataType.BOOLEAN)
	private boolean downloaded = false;
	
	/**
	 * uuid, downloadDate and title are not-null columns that this class never fills, so callers
	 * must set them before insert or the database rejects the row.
	 */
	@DatabaseField(canBeNull = false, columnName = UUID_COLUMN, dataType = DataType.STRING)
	private String uuid;

	/**
	 * Self-reference: only the parent's id is stored, and a null parent is allowed.
	 */
	@DatabaseField(columnName = PARENT_COLUMN, foreign = true)
	private Node parent;

	/**
	 * Starts null and keeps that value until setDownloadedPath is called.
	 */
	@DatabaseField(columnName = DOWNLOAD_PATH_COLUMN, dataType = DataType.STRING)
	private String downloadedPath = null;
	
	@DatabaseField(columnName = DOWNLOAD_DATE_COLUMN, dataType = DataType.DATE, canBeNull = false)
	private Date downloadDate;
	
	@DatabaseField(columnName = TITLE_COLUMN, dataType = DataType.STRING, canBeNull = false)
	private String title;
	
	/**
	 * Starts false and cannot be stored as null.
	 */
	@DatabaseField(columnName = PUBLIC_NODE_COLUMN, dataType = DataType.BOOLEAN, canBeNull = false)
	private boolean publicNode = false;
	
	@DatabaseField(columnName = MIME_TYPE_COLUMN, dataType = DataType.STRING)
	private String mimeType;
	
	/**
	 * Generated local id, which is null before the first insert.
	 */
	@Override
	public Long getId() {
		return id;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public String getDownloadedPath() {
		return downloadedPath;
	}

	public void setDownloadedPath(String downloadedPath) {
		this.downloadedPath = downloadedPath;
	}

	public boolean isFolder() {
		return folder;
	}

	public void setFolder(boolean folder) {
		this.folder = folder;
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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public Date getDownloadDate() {
		return downloadDate;
	}

	public void setDownloadDate(Date downloadDate) {
		this.downloadDate = downloadDate;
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
