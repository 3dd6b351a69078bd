/*
 * Carries a site–employee link as two row ids plus an active flag. fill reads both ids from the
 * entity. create resolves the site first and then the employee, and builds a new SiteEmployee with
 * the held id and flag. update copies only the active flag onto an existing link.
 */
package com.seltaren.eezyandroidlib.service.bean.server;

import com.seltaren.eezyandroidlib.database.dao.EmployeeDAO;
import com.seltaren.eezyandroidlib.database.dao.SiteDAO;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.entity.SiteEmployee;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;

public class SiteEmployeeServerBean extends AbstractServerBean<SiteEmployee> {

    private Long id;
    /**
     * Id of the site row, resolved through SiteDAO in create.
     */
    private Long site;
    private Long employee;
    private boolean active;

    public SiteEmployeeServerBean() {
        super();
    }

    public SiteEmployeeServerBean(SiteEmployee siteEmployee) throws PlatformException {
        super(siteEmployee);
    }

    @Override
    public void fill(SiteEmployee se) {
        this.id = se.getId();
        this.site = se.getSite().getId();
        this.employee = se.getEmployee().getId();
        this.active = se.isActive();
    }

    /**
     * A lookup that returns null throws IllegalArgumentException, which is not caught. A
     * DatabaseException from either DAO is logged and wrapped in IllegalStateException.
     */
    @Override
    public SiteEmployee create() {
        Employee employee = null;
        Site site = null;
        try {
            site = SiteDAO.getInstance().findById(this.site);
            if (site == null) {
                throw new IllegalArgumentException(
                        "Site with id " + this.site + " does not exists or has been deleted.");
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
        // The constructor takes the site first and the employee second, the reverse of this bean's
        // field names in the class name.
        SiteEmployee se = new SiteEmployee(site, employee);
        se.setActive(this.active);
        se.setId(this.id);
        return se;
    }

    @Override
    public SiteEmployee update(SiteEmployee se) {
        se.setActive(this.active);
        return se;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSite() {
        return site;
    }

    public void setSite(Long site) {
        this.site = site;
    }

    public Long getEmployee() {
        return employee;
    }

    public void setEmployee(Long employee) {
        this.employee = employee;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
