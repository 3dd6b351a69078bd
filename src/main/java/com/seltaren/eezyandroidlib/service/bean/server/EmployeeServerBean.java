/*
 * Maps an employee to plain fields plus the id of its password record. create makes an Employee
 * carrying the held id and hands it to update, so both paths copy fields the same way. update also
 * keeps the password link in step. A held password id is resolved via PasswordInfoDAO and
 * attached. When the bean holds no id but the entity still has a password, that record is deleted
 * and the link cleared.
 */
package com.seltaren.eezyandroidlib.service.bean.server;

import com.seltaren.eezyandroidlib.database.dao.PasswordInfoDAO;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.PasswordInfo;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;

public class EmployeeServerBean extends AbstractServerBean<Employee> {

    private Long id;

    private String firstName;

    private String lastName;

    private boolean active;

    private boolean accessTablet;

    /**
     * Id of the employee's password record; null means the employee should have none, which makes
     * update delete an existing one.
     */
    private Long passwordInfo;

    public EmployeeServerBean() {
        super();
    }

    public EmployeeServerBean(Employee entity) throws PlatformException {
        super(entity);
    }

    @Override
    public void fill(Employee entity) {
        this.id = entity.getId();
        this.firstName = entity.getFirstName();
        this.lastName = entity.getLastName();
        this.active = entity.isActive();
        this.accessTablet = entity.isAccessTablet();
        // Assigned only when the entity has a password, so otherwise the field keeps its earlier
        // value, which is null on a newly built bean.
        if (entity.getPasswordInfo() != null) {
            this.passwordInfo = entity.getPasswordInfo().getId();
        }
    }

    @Override
    public Employee create() {
        Employee entity = new Employee();
        entity.setId(this.id);
        return update(entity);
    }

    @Override
    public Employee update(Employee entity) {
        entity.setFirstName(this.firstName);
        entity.setLastName(this.lastName);
        entity.setActive(this.active);
        entity.setAccessTablet(this.accessTablet);
        // Three cases. If an id is held, the record is loaded and attached. If no id is held but
        // the entity has a password, the record is deleted and the link cleared. If neither, the
        // password is left alone.
        if (this.passwordInfo != null) {
            try {
                PasswordInfo pwd = PasswordInfoDAO.getInstance().findById(this.passwordInfo);
                // A missing record throws IllegalArgumentException, which escapes because the
                // catch handles only DatabaseException.
                if (pwd == null) {
                    throw new IllegalArgumentException(
                            "Password with id " + this.passwordInfo + " does not exists or has been deleted.");
                }
                entity.setPasswordInfo(pwd);
            } catch (DatabaseException e) {
                mLogger.error("Error in search bean.", e);
                throw new IllegalStateException("Password with id " + this.passwordInfo + " could not be loaded.", e);
            }
        } else if (entity.getPasswordInfo() != null) {
            try {
                // Deletion happens before the reference is cleared; if it fails, the entity still
                // points to the password and an IllegalStateException is thrown.
                PasswordInfoDAO.getInstance().delete(entity.getPasswordInfo());
                entity.setPasswordInfo(null);
            } catch (DatabaseException e) {
                mLogger.error("Error in delete bean.", e);
                throw new IllegalStateException("Password of employee " + this.id + " could not be deleted.", e);
            }
        }
        return entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Long getPasswordInfo() {
        return passwordInfo;
    }

    public void setPasswordInfo(Long passwordInfo) {
        this.passwordInfo = passwordInfo;
    }

    public boolean isAccessTablet() {
        return accessTablet;
    }

    public void setAccessTablet(boolean accessTablet) {
        this.accessTablet = accessTablet;
    }
}
