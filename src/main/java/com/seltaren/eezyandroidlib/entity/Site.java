/*
 * ORMLite mapping of core_site: the site's text fields, its sensitive flag and a required link to
 * its Client, on top of the id and active flag of AbstractAuditedEntity.
 */
package com.seltaren.eezyandroidlib.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Site of a client. The client is loaded with the site.
 */
@DatabaseTable(tableName = "core_site")
public class Site extends AbstractAuditedEntity {

	public static final String NAME_COLUMN = "name";
	public static final String CODE_COLUMN = "code";
	public static final String DESCRIPTION_COLUMN = "description";
	/**
	 * The Java field is named sensitive but the column is is_sensitive, so queries must use this
	 * constant rather than the field name.
	 */
	public static final String SENSITIVE_COLUMN = "is_sensitive";
	public static final String CLIENT_ID_COLUMN = "client_id";

	@DatabaseField(canBeNull = false, columnName = NAME_COLUMN, dataType = DataType.STRING)
	private String name;

	@DatabaseField(canBeNull = false, columnName = CODE_COLUMN, dataType = DataType.STRING)
	private String code;

	/**
	 * Description is the only text column of the site that may be null.
	 */
	@DatabaseField(canBeNull = true, columnName = DESCRIPTION_COLUMN, dataType = DataType.STRING)
	private String description;

	@DatabaseField(canBeNull = false, columnName = SENSITIVE_COLUMN, dataType = DataType.BOOLEAN)
	private boolean sensitive;

	/**
	 * Stored as the client's id in client_id; foreignAutoRefresh makes ORMLite query the client
	 * row each time a site is read, and canBeNull = false keeps a site from being saved without a
	 * client.
	 */
	@DatabaseField(canBeNull = false, columnName = CLIENT_ID_COLUMN, foreign = true, foreignAutoRefresh = true)
	private Client client;

	public Site() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isSensitive() {
		return sensitive;
	}

	public void setSensitive(boolean sensitive) {
		this.sensitive = sensitive;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}
}
