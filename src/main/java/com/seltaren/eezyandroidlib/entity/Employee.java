package com.seltaren.eezyandroidlib.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Employee able to use the tablet. firstName and lastName have no columnName: queries use the
 * field names (EmployeeDAO, AgentDAO), and passwordInfo is stored in passwordInfo_id.
 */
@DatabaseTable(tableName = "core_employee")
public class Employee extends AbstractAuditedEntity {

	public static final String ACCESS_TABLET_COLUMN = "access_tablet";

	@DatabaseField(canBeNull = false, dataType = DataType.STRING)
	private String firstName;

	@DatabaseField(canBeNull = false, dataType = DataType.STRING)
	private String lastName;

	@DatabaseField(canBeNull = false, columnName = ACCESS_TABLET_COLUMN, dataType = DataType.BOOLEAN)
	private boolean accessTablet = true;

	/**
	 * Loaded with the employee, because the password is checked from a loaded employee.
	 */
	@DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
	private PasswordInfo passwordInfo;

	public Employee() {
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public boolean isAccessTablet() {
		return accessTablet;
	}

	public void setAccessTablet(boolean accessTablet) {
		this.accessTablet = accessTablet;
	}

	public PasswordInfo getPasswordInfo() {
		return passwordInfo;
	}

	public void setPasswordInfo(PasswordInfo passwordInfo) {
		this.passwordInfo = passwordInfo;
	}
}
