/*
 * Link row in core_site_employees that ties a Site to an Employee by foreign ids. SiteEmployeeDAO
 * queries its two column-name constants to find an existing pair or a site's active links.
 */
package com.seltaren.eezyandroidlib.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "core_site_employees")
public class SiteEmployee extends AbstractAuditedEntity {

	public static final String SITE_ID_COLUMN = "site_id";
	public static final String EMPLOYEE_ID_COLUMN = "employee_id";

	/**
	 * Foreign field: only the site's id is stored in site_id, so a loaded row holds a Site with
	 * just that id set.
	 */
	@DatabaseField(columnName = SITE_ID_COLUMN, foreign = true)
	private Site site;
	
	@DatabaseField(columnName = EMPLOYEE_ID_COLUMN, foreign = true)
	private Employee employee;
	
	/**
	 * Private, so only ORMLite's reflection and the two-argument constructor create instances.
	 */
	private SiteEmployee() {
		
	}

	public SiteEmployee(Site site, Employee employee) {
		this();
		this.site = site;
		this.employee = employee;
	}

	public Site getSite() {
		return site;
	}

	public Employee getEmployee() {
		return employee;
	}

	
	
}
