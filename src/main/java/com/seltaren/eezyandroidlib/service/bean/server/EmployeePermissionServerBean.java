/*
 * Carries an employee–permission link as two row ids plus an active flag. fill flattens an entity
 * to the ids of its employee and permission. create resolves those ids through PermissionDAO and
 * EmployeeDAO into a new EmployeePermission, checking the permission first, so a missing
 * permission is reported before a missing employee. update only copies the active flag onto an
 * existing link.
 */
package com.seltaren.eezyandroidlib.service.bean.server;

import com.seltaren.eezyandroidlib.database.dao.EmployeeDAO;
import com.seltaren.eezyandroidlib.database.dao.PermissionDAO;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.EmployeePermission;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;

public class EmployeePermissionServerBean extends AbstractServerBean<EmployeePermission> {

    private Long id;
    /**
     * Id of the employee row, not the entity; create turns it back into an Employee.
     */
    private Long employee;
    private Long permission;
    private boolean active;

    public EmployeePermissionServerBean() {
        super();
    }

    public EmployeePermissionServerBean(EmployeePermission employeePermission) throws PlatformException {
        super(employeePermission);
    }

    @Override
    public void fill(EmployeePermission ep) {
        this.id = ep.getId();
        this.employee = ep.getEmployee().getId();
        this.permission = ep.getPermission().getId();
        this.active = ep.isActive();
    }

    /**
     * A lookup that finds no row throws IllegalArgumentException, which passes straight out
     * because the catch handles only DatabaseException. A DatabaseException is logged and rethrown
     * as IllegalStateException with the cause kept.
     */
    @Override
    public EmployeePermission create() {
        Employee employee = null;
        Permission permission = null;
        try {
            permission = PermissionDAO.getInstance().findById(this.permission);
            if (permission == null) {
                throw new IllegalArgumentException(
                        "Permission with id " + this.permission + " does not exists or has been deleted.");
            }
            employee = EmployeeDAO.getInstance().findById(this.employee);
            if (employee == null) {
                throw new IllegalArgumentException(
                        "Employee with id " + this.employee + " does not exists or has been deleted.");
            }
        } catch (DatabaseException e) {
            mLogger.error("Error in search bean.", e);
            throw new IllegalStateException("Error in search bean.", e);
        }
        EmployeePermission ep = new EmployeePermission(employee, permission);
        ep.setActive(this.active);
        // The id is set after construction, so a link filled from an entity with id 42 comes back
        // with id 42.
        ep.setId(this.id);
        return ep;
    }

    /**
     * Only the active flag moves across; the employee, permission and id on the passed entity stay
     * as they are, so changed ids in this bean are not applied here.
     */
    @Override
    public EmployeePermission update(EmployeePermission ep) {
        ep.setActive(this.active);
        return ep;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEmployee() {
        return employee;
    }

    public void setEmployee(Long employee) {
        this.employee = employee;
    }

    public Long getPermission() {
        return permission;
    }

    public void setPermission(Long permission) {
        this.permission = permission;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
