/*
 * Link row in core_employee_role that pairs an Employee with a Role through foreign-key columns.
 * Both are set once by the constructor, since there are no setters.
 */
package com.seltaren.eezyandroidlib.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "core_employee_role")
public class EmployeeRole extends AbstractAuditedEntity {

	public static final String EMPLOYEE_ID_COLUMN = "employee_id";
	public static final String ROLE_ID_COLUMN = "role_id";

	@DatabaseField(columnName = EMPLOYEE_ID_COLUMN, foreign = true)
	private Employee employee;
	
	@DatabaseField(columnName = ROLE_ID_COLUMN, foreign = true)
	private Role role;
	
	/**
	 * Private, and kept for ORMLite's reflective construction when reading rows.
	 */
	private EmployeeRole() {
		
	}

	public EmployeeRole(Employee employee, Role role) {
		this();
		this.employee = employee;
		this.role = role;
	}

	public Role getRole() {
		return role;
	}

	public Employee getEmployee() {
		return employee;
	}

	
	
}
