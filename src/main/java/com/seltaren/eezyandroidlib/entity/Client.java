/*
 * ORMLite mapping of the core_client table; the id, active flag and id-based equality come from
 * AbstractAuditedEntity.
 */
package com.seltaren.eezyandroidlib.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Client owning the sites.
 */
@DatabaseTable(tableName = "core_client")
public class Client extends AbstractAuditedEntity {

	/**
	 * The column names are public so queries can use the same strings the annotations map; code
	 * and name must both be set before a save, since neither column accepts null.
	 */
	public static final String CODE_COLUMN = "code";
	public static final String NAME_COLUMN = "name";

	@DatabaseField(canBeNull = false, columnName = CODE_COLUMN, dataType = DataType.STRING)
	private String code;

	@DatabaseField(canBeNull = false, columnName = NAME_COLUMN, dataType = DataType.STRING)
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
