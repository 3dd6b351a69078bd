/*
 * Record in core_file for a file tied to one Tablet. It holds a name, hash and type, a nullable
 * state string and two flags, downloaded and updated, which both start false. It extends the
 * common data entity, so it also gets local and server ids, a creation date and a UUID.
 */
package com.seltaren.eezyandroidlib.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "core_file")
public class File extends AbstractDataEntity {

	public static final String NAME_COLUMN = "name";

	public static final String HASH_COLUMN = "hash";
	
	public static final String TYPE_COLUMN = "type";

	public static final String DOWNLOADED_COLUMN = "downloaded";
	
	public static final String TABLET_JOIN_COLUMN = "tablet_id";

	public static final String STATE_COLUMN = "state";
	
	public static final String UPDATED_COLUMN = "updated";
	
	/**
	 * Name, hash and type are not-null columns that no constructor fills, so they must be set
	 * before insert.
	 */
	@DatabaseField(canBeNull = false, columnName = NAME_COLUMN, dataType = DataType.STRING)
	private String name;
	
	@DatabaseField(canBeNull = false, columnName = HASH_COLUMN, dataType = DataType.STRING)
	protected String hash;
	
	@DatabaseField(canBeNull = false, columnName = TYPE_COLUMN, dataType = DataType.STRING)
	protected String type;

	/**
	 * Starts false on new objects. The column rejects null, so it always holds a boolean.
	 */
	@DatabaseField(canBeNull = false, columnName = DOWNLOADED_COLUMN, dataType = DataType.BOOLEAN)
	protected boolean downloaded = false;
	
	/**
	 * Required foreign key: only the tablet's id is written to tablet_id, so a File cannot be
	 * saved without a tablet.
	 */
	@DatabaseField(canBeNull = false, columnName = TABLET_JOIN_COLUMN, foreign = true)
	protected Tablet tablet;

	/**
	 * The only nullable text column in this table.
	 */
	@DatabaseField(canBeNull = true, columnName = STATE_COLUMN, dataType = DataType.STRING)
	protected String state;

	@DatabaseField(canBeNull = false, columnName = UPDATED_COLUMN, dataType = DataType.BOOLEAN)
	protected boolean updated = false;

	/**
	 * No-argument constructor used by ORMLite when reading rows.
	 */
	public File() {
		
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public Tablet getTablet() {
		return tablet;
	}

	public void setTablet(Tablet tablet) {
		this.tablet = tablet;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}
	
}
