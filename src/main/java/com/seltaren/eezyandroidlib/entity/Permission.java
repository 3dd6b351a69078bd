/*
 * Permission record in core_permission with a required code and name. Equality and hashing depend
 * only on the id returned by getId.
 */
package com.seltaren.eezyandroidlib.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "core_permission")
public class Permission extends AbstractAuditedEntity {

	/**
	 * Same text as IEezyEntity.ID_COLUMN.
	 */
	public static final String ID_COLUMN = "id";
	public static final String CODE_COLUMN = "code";
	public static final String NAME_COLUMN = "name";
	
	@DatabaseField(canBeNull = false, columnName = CODE_COLUMN, dataType = DataType.STRING)
	private String code;
	
	@DatabaseField(canBeNull = false, columnName = NAME_COLUMN, dataType = DataType.STRING)
	private String name;

	/**
	 * Any Permission, including a subclass, compares by id alone. Two objects with null ids are
	 * equal, so two new permissions with different codes count as the same until they are saved.
	 */
	@Override
	public boolean equals(Object o) {
		boolean isPermission = o instanceof Permission ? true : false;
		
		boolean isEquals = false;
		
		if (!isPermission) return false; // Not a permission object
		else {
			Permission permission = (Permission) o;
			isEquals = permission.getId() == null ? this.getId() == null : permission.getId().equals(this.getId());
		}
		
		return isEquals;
	}
	
	@Override
	public int hashCode() {
		// A null id hashes to 0, which matches equals treating all null-id permissions as equal.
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
