package com.seltaren.eezyandroidlib.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Password of an employee, held as the BCrypt hash sent by the server. A null password means
 * no check.
 */
@DatabaseTable(tableName = "core_password_info")
public class PasswordInfo extends AbstractAuditedEntity {

	public static final String PASSWORD_COLUMN = "password";

	@DatabaseField(canBeNull = true, columnName = PASSWORD_COLUMN, dataType = DataType.STRING)
	private String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
