/*
 * Role record in core_role with a required code and name. Equality and hashing depend only on the
 * id returned by getId.
 */
package com.seltaren.eezyandroidlib.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "core_role")
public class Role extends AbstractAuditedEntity {

	public static final String ID_COLUMN = "id";
	public static final String CODE_COLUMN = "code";
	public static final String NAME_COLUMN = "name";
	
	@DatabaseField(canBeNull = false, columnName = CODE_COLUMN, dataType = DataType.STRING)
	private String code;
	
	@DatabaseField(canBeNull = false, columnName = NAME_COLUMN, dataType = DataType.STRING)
	private String name;

	/**
	 * Compares any Role by id only. A null id equals only another null id, so two unsaved roles
	 * with different codes compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		boolean isRole = o instanceof Role ? true : false;
		
		boolean isEquals = false;
		
		if (!isRole) return false; // Not a role object
		else {
			Role role = (Role) o;
			isEquals = role.getId() == null ? this.getId() == null : role.getId().equals(this.getId());
		}
		
		return isEquals;
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, in line with equals treating every null-id role as equal.
		return this.getId() == null ? 0 : this.getId().hashCode();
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
	
	
}
