/*
 * Link row in core_employee_permission that joins one Employee to one Permission through two
 * foreign-key columns.
 */
package com.seltaren.eezyandroidlib.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "core_employee_permission")
public class EmployeePermission extends AbstractAuditedEntity {

	public static final String EMPLOYEE_ID_COLUMN = "employee_id";
	public static final String PERMISSION_ID_COLUMN = "permission_id";

	/**
	 * Foreign field, so only the employee's id is written to employee_id. A loaded row holds an
	 * Employee with just that id set.
	 */
	@DatabaseField(columnName = EMPLOYEE_ID_COLUMN, foreign = true)
	private Employee employee;
	
	@DatabaseField(columnName = PERMISSION_ID_COLUMN, foreign = true)
	private Permission permission;
	
	/**
	 * Private no-argument constructor that ORMLite calls through reflection when reading rows.
	 * Application code uses the two-argument constructor.
	 */
	private EmployeePermission() {
		
	}

	public EmployeePermission(Employee employee, Permission permission) {
		this();
		this.employee = employee;
		this.permission = permission;
	}

	public Permission getPermission() {
		return permission;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setPermission(Permission permission) {
		this.permission = permission;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	
	
}
