/*
 * Carries an employee–role link as two row ids plus an active flag. fill reduces an entity to the
 * ids of its employee and role. create looks the role up first and then the employee, and builds a
 * new EmployeeRole from them with the held id and active flag. update only copies the active flag
 * onto an existing link.
 */
package com.seltaren.eezyandroidlib.service.bean.server;

import com.seltaren.eezyandroidlib.database.dao.EmployeeDAO;
import com.seltaren.eezyandroidlib.database.dao.RoleDAO;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.EmployeeRole;
import com.seltaren.eezyandroidlib.entity.Role;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;

public class EmployeeRoleServerBean extends AbstractServerBean<EmployeeRole> {

    private Long id;
    private Long employee;
    /**
     * Id of the role row; create resolves it through RoleDAO.
     */
    private Long role;
    private boolean active;

    public EmployeeRoleServerBean() {
        super();
    }

    public EmployeeRoleServerBean(EmployeeRole employeeRole) throws PlatformException {
        super(employeeRole);
    }

    @Override
    public void fill(EmployeeRole er) {
        this.id = er.getId();
        this.employee = er.getEmployee().getId();
        this.role = er.getRole().getId();
        this.active = er.isActive();
    }

    /**
     * A missing role or employee throws IllegalArgumentException, which is not caught here. Only a
     * DatabaseException from either lookup is logged and wrapped in IllegalStateException.
     */
    @Override
    public EmployeeRole create() {
        Employee employee = null;
        Role role = null;
        try {
            role = RoleDAO.getInstance().findById(this.role);
            if (role == null) {
                throw new IllegalArgumentException(
                        "Role with id " + this.role + " does not exists or has been deleted.");
            }
            employee = EmployeeDAO.getInstance().findById(this.employee);
            if (employee == null) {
                throw new IllegalArgumentException(
                        "Employee with id " + this.employee + " does not exists or has been deleted.");
            }
        } catch (DatabaseException e) {
            mLogger.error("Error in search bean.", e);
            // Both ids go into the message because either lookup may have failed, e.g. "Error
            // looking up role 3 or employee 7.".
            throw new IllegalStateException("Error looking up role " + this.role + " or employee "
                    + this.employee + ".", e);
        }
        EmployeeRole er = new EmployeeRole(employee, role);
        er.setActive(this.active);
        er.setId(this.id);
        return er;
    }

    @Override
    public EmployeeRole update(EmployeeRole er) {
        er.setActive(this.active);
        return er;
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

    public Long getRole() {
        return role;
    }

    public void setRole(Long role) {
        this.role = role;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
