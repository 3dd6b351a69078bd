/*
 * ORMLite mapping of core_icon, extending AbstractAuditedIconEntity with a name and the download
 * status of the icon file.
 */
package com.seltaren.eezyandroidlib.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Icon known by its name, which is also its file name once downloaded.
 */
@DatabaseTable(tableName = "core_icon")
public class Icon extends AbstractAuditedIconEntity {

	public static final String NAME_COLUMN = "name";
	public static final String DOWNLOADED_COLUMN = "downloaded";
	public static final String DOWNLOAD_DATE_COLUMN = "download_date";

	/**
	 * unique = true makes the table reject a second row with the same name, so a name identifies
	 * one icon.
	 */
	@DatabaseField(canBeNull = false, columnName = NAME_COLUMN, dataType = DataType.STRING, unique = true)
	private String name;

	/**
	 * A new icon starts as not downloaded, and its download date stays null until it is set.
	 */
	@DatabaseField(canBeNull = false, columnName = DOWNLOADED_COLUMN, dataType = DataType.BOOLEAN)
	private boolean downloaded = false;

	@DatabaseField(canBeNull = true, columnName = DOWNLOAD_DATE_COLUMN, dataType = DataType.DATE)
	private Date downloadDate;

	public Icon() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public void setDownloadDate(Date downloadDate) {
		this.downloadDate = downloadDate;
	}
}
