/*
 * Link row in core_role_permission that pairs a Role with a Permission through two foreign-key
 * columns. The pair is fixed at construction, since there are no setters.
 */
package com.seltaren.eezyandroidlib.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "core_role_permission")
public class RolePermission extends AbstractAuditedEntity {

	public static final String ROLE_ID_COLUMN = "role_id";
	public static final String PERMISSION_ID_COLUMN = "permission_id";

	@DatabaseField(columnName = ROLE_ID_COLUMN, foreign = true)
	private Role role;
	
	@DatabaseField(columnName = PERMISSION_ID_COLUMN, foreign = true)
	private Permission permission;
	
	/**
	 * Private no-argument constructor that ORMLite reaches by reflection when reading rows.
	 */
	private RolePermission() {
		
	}

	public RolePermission(Role role, Permission permission) {
		this();
		this.role = role;
		this.permission = permission;
	}

	public Permission getPermission() {
		return permission;
	}

	public Role getRole() {
		return role;
	}

	
	
}
