package com.seltaren.eezyclean.bean.common;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * cette classe embarque un {@link com.seltaren.eezyandroidlib.entity.Employee}
 * afin de gérer les agents en tant qu'entité locale (persistante).
 */
@DatabaseTable(tableName = "common_agent")
public class Agent extends AbstractAuditedEntity {

    public final static String EMPLOYEE_FIELD = "employee";

    /**
     * Column holding the Employee key. It may not be null. Loading an Agent also loads its
     * Employee, but only one level deep, so the Employee's own foreign fields are not loaded.
     */
    public static final String EMPLOYEE_JOIN_COLUMN = "employee_id";

    /**
     * Agent distant associé à cet agent local
     */
    @DatabaseField(columnName = EMPLOYEE_JOIN_COLUMN, canBeNull = false, foreign = true,
            foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1)
    private Employee employee;

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(final Employee employee) {
        this.employee = employee;
    }
}
