/*
 * Copies a server-side snapshot of core records into the local database: client, site, tablet,
 * tablet last requests, password infos, employees, site employees, roles, employee roles,
 * permissions, employee permissions, role permissions and icons. Callers fill the single beans and
 * the lists through the setters, or by adding to the lists the getters return, and then call
 * injectData. injectData walks each kind in a fixed order. For every bean it looks up the stored
 * entity, builds a new one with create() when none is found or passes the found one to update(),
 * and writes the result through the matching DAO's createOrUpdate.
 */
package com.seltaren.eezyandroidlib.service.bean;

import com.seltaren.eezyandroidlib.database.dao.ClientDAO;
import com.seltaren.eezyandroidlib.database.dao.EmployeeDAO;
import com.seltaren.eezyandroidlib.database.dao.EmployeePermissionDAO;
import com.seltaren.eezyandroidlib.database.dao.EmployeeRoleDAO;
import com.seltaren.eezyandroidlib.database.dao.IconDAO;
import com.seltaren.eezyandroidlib.database.dao.PasswordInfoDAO;
import com.seltaren.eezyandroidlib.database.dao.PermissionDAO;
import com.seltaren.eezyandroidlib.database.dao.RoleDAO;
import com.seltaren.eezyandroidlib.database.dao.RolePermissionDAO;
import com.seltaren.eezyandroidlib.database.dao.SiteDAO;
import com.seltaren.eezyandroidlib.database.dao.SiteEmployeeDAO;
import com.seltaren.eezyandroidlib.database.dao.TabletDAO;
import com.seltaren.eezyandroidlib.database.dao.TabletLastRequestDAO;
import com.seltaren.eezyandroidlib.entity.Client;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.EmployeePermission;
import com.seltaren.eezyandroidlib.entity.EmployeeRole;
import com.seltaren.eezyandroidlib.entity.Icon;
import com.seltaren.eezyandroidlib.entity.PasswordInfo;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Role;
import com.seltaren.eezyandroidlib.entity.RolePermission;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.entity.SiteEmployee;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.entity.TabletLastRequest;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.ClientServerBean;
import com.seltaren.eezyandroidlib.service.bean.server.EmployeePermissionServerBean;
import com.seltaren.eezyandroidlib.service.bean.server.EmployeeRoleServerBean;
import com.seltaren.eezyandroidlib.service.bean.server.EmployeeServerBean;
import com.seltaren.eezyandroidlib.service.bean.server.IconServerBean;
import com.seltaren.eezyandroidlib.service.bean.server.PasswordInfoServerBean;
import com.seltaren.eezyandroidlib.service.bean.server.PermissionServerBean;
import com.seltaren.eezyandroidlib.service.bean.server.RolePermissionServerBean;
import com.seltaren.eezyandroidlib.service.bean.server.RoleServerBean;
import com.seltaren.eezyandroidlib.service.bean.server.SiteEmployeeServerBean;
import com.seltaren.eezyandroidlib.service.bean.server.SiteServerBean;
import com.seltaren.eezyandroidlib.service.bean.server.TabletLastRequestServerBean;
import com.seltaren.eezyandroidlib.service.bean.server.TabletServerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds data only until injectData runs; nothing here clears the beans or lists afterwards, so a
 * second call writes the same records again.
 */
public class CoreServiceBeanManager extends AbstractServiceBeanManager {
    /**
     * Single client to write; when it is left null the client step is skipped entirely.
     */
    private ClientServerBean client;

    /**
     * Single site, handled like the client: null means no site is written.
     */
    private SiteServerBean site;

    /**
     * Single tablet; null skips the tablet step without touching any stored tablet.
     */
    private TabletServerBean tablet;

    /**
     * Starts as an empty list so callers can add to it through the getter without calling the
     * setter; a setter may replace it with null, which injectData treats like an empty list.
     */
    private List<TabletLastRequestServerBean> tabletLastRequests = new ArrayList<TabletLastRequestServerBean>();

    private List<EmployeeServerBean> employees = new ArrayList<EmployeeServerBean>();

    private List<SiteEmployeeServerBean> siteEmployees = new ArrayList<SiteEmployeeServerBean>();

    private List<EmployeePermissionServerBean> employeePermissions = new ArrayList<EmployeePermissionServerBean>();

    private List<EmployeeRoleServerBean> employeeRoles = new ArrayList<EmployeeRoleServerBean>();

    private List<RolePermissionServerBean> rolePermissions = new ArrayList<RolePermissionServerBean>();

    private List<RoleServerBean> roles = new ArrayList<RoleServerBean>();

    private List<PermissionServerBean> permissions = new ArrayList<PermissionServerBean>();

    private List<IconServerBean> icons = new ArrayList<IconServerBean>();

    /**
     * Unlike the other lists this one is protected, so subclasses can read or replace it directly
     * without the accessors.
     */
    protected List<PasswordInfoServerBean> passwordInfos = new ArrayList<PasswordInfoServerBean>();

    /**
     * Writes kinds in this order: client, site, tablet, tablet last requests, password infos,
     * employees, site employees, roles, employee roles, permissions, employee permissions, role
     * permissions, icons. Each link record is written after the kinds whose names it combines, so
     * moving a block changes which rows already exist when the next one is stored. An exception
     * from any lookup, create, update or write stops the method and leaves the later kinds
     * unwritten; InitOrUpdateServiceBean runs it inside a transaction.
     */
    @Override
    public void injectData() throws PlatformException {
        //create or update client
        if (client != null) {
            // The lookup by the bean's id decides between create and update; for example, id 7
            // with no stored client yields a fresh entity from the bean, while a stored client 7
            // is passed to the bean's update and its return value is what gets written.
            Client c = ClientDAO.getInstance().findById(client.getId());
            if (c == null) {
                c = client.create();
            } else c = client.update(c);
            // createOrUpdate receives whichever entity the branch produced, so a write happens on
            // both the new and the existing path.
            ClientDAO.getInstance().createOrUpdate(c);
        }

        //create or update site
        if (site != null) {
            Site s = SiteDAO.getInstance().findById(site.getId());
            if (s == null) {
                s = site.create();
            } else s = site.update(s);
            SiteDAO.getInstance().createOrUpdate(s);
        }

        //create or update tablet
        if (tablet != null) {
            Tablet t = TabletDAO.getInstance().findById(tablet.getId());
            if (t == null) {
                t = tablet.create();
            } else t = tablet.update(t);
            TabletDAO.getInstance().createOrUpdate(t);
        }

        //create or update tablet last requests
        if (tabletLastRequests!=null && !tabletLastRequests.isEmpty()) {
            // Each bean is looked up and written on its own, so when two beans share an id, the
            // second one is processed after the first has already been written.
            for (TabletLastRequestServerBean tabletLastRequestServerBean : tabletLastRequests) {
                TabletLastRequest tlr = TabletLastRequestDAO.getInstance().findById(tabletLastRequestServerBean.getId());
                if (tlr == null) {
                    tlr = tabletLastRequestServerBean.create();
                } else tlr = tabletLastRequestServerBean.update(tlr);
                TabletLastRequestDAO.getInstance().createOrUpdate(tlr);
            }
        }
        //create or update password infos
        if (passwordInfos!=null && !passwordInfos.isEmpty()) {
            // Password infos are written before employees; the steps are otherwise independent,
            // and each uses its own DAO.
            for (PasswordInfoServerBean passwordInfoServerBean : passwordInfos) {
                PasswordInfo passwordInfo = PasswordInfoDAO.getInstance().findById(passwordInfoServerBean.getId());
                if (passwordInfo == null) {
                    passwordInfo = passwordInfoServerBean.create();
                } else passwordInfo = passwordInfoServerBean.update(passwordInfo);
                PasswordInfoDAO.getInstance().createOrUpdate(passwordInfo);
            }
        }
        //create or update employees
        if (employees!=null && !employees.isEmpty()) {
            // Employees are stored before site employees, whose block follows the site and
            // employee steps.
            for (EmployeeServerBean employeeServerBean : employees) {
                Employee emp = EmployeeDAO.getInstance().findById(employeeServerBean.getId());
                if (emp == null) {
                    emp = employeeServerBean.create();
                } else emp = employeeServerBean.update(emp);
                EmployeeDAO.getInstance().createOrUpdate(emp);
            }
        }

        //create or update site employees
        if (siteEmployees!=null && !siteEmployees.isEmpty()) {
            // Same find, create-or-update and write pattern, keyed by the site employee bean's own
            // id and not by the site or employee it links.
            for (SiteEmployeeServerBean siteEmployeeServerBean : siteEmployees) {
                SiteEmployee st = SiteEmployeeDAO.getInstance().findById(siteEmployeeServerBean.getId());
                if (st == null) {
                    st = siteEmployeeServerBean.create();
                } else st = siteEmployeeServerBean.update(st);
                SiteEmployeeDAO.getInstance().createOrUpdate(st);
            }
        }

        //create or update roles
        if (roles!=null && !roles.isEmpty()) {
            // Roles are stored before employee roles and role permissions.
            for (RoleServerBean roleServerBean : roles) {
                Role r = RoleDAO.getInstance().findById(roleServerBean.getId());
                if (r == null) {
                    r = roleServerBean.create();
                } else r = roleServerBean.update(r);
                RoleDAO.getInstance().createOrUpdate(r);
            }
        }
        //create or update employee roles
        if (employeeRoles!=null && !employeeRoles.isEmpty()) {
            for (EmployeeRoleServerBean employeeRoleServerBean : employeeRoles) {
                EmployeeRole r = EmployeeRoleDAO.getInstance().findById(employeeRoleServerBean.getId());
                if (r == null) {
                    r = employeeRoleServerBean.create();
                } else r = employeeRoleServerBean.update(r);
                EmployeeRoleDAO.getInstance().createOrUpdate(r);
            }
        }
        //create or update permissions
        if (permissions!=null && !permissions.isEmpty()) {
            // Permissions are stored before employee permissions and role permissions, which come
            // after both roles and permissions.
            for (PermissionServerBean permissionServerBean : permissions) {
                Permission p = PermissionDAO.getInstance().findById(permissionServerBean.getId());
                if (p == null) {
                    p = permissionServerBean.create();
                } else p = permissionServerBean.update(p);
                PermissionDAO.getInstance().createOrUpdate(p);
            }
        }
        //create or update employee permissions
        if (employeePermissions!=null && !employeePermissions.isEmpty()) {
            for (EmployeePermissionServerBean employeePermissionServerBean : employeePermissions) {
                EmployeePermission ep = EmployeePermissionDAO.getInstance().findById(employeePermissionServerBean.getId());
                if (ep == null) {
                    ep = employeePermissionServerBean.create();
                } else ep = employeePermissionServerBean.update(ep);
                EmployeePermissionDAO.getInstance().createOrUpdate(ep);
            }
        }
        //create or update role Permissions
        if (rolePermissions!=null && !rolePermissions.isEmpty()) {
            for (RolePermissionServerBean rolePermissionServerBean : rolePermissions) {
                RolePermission rp = RolePermissionDAO.getInstance().findById(rolePermissionServerBean.getId());
                if (rp == null) {
                    rp = rolePermissionServerBean.create();
                } else rp = rolePermissionServerBean.update(rp);
                RolePermissionDAO.getInstance().createOrUpdate(rp);
            }
        }
        //create or update icon
        if (icons!=null && !icons.isEmpty()) {
            // Icons are matched by name rather than id, so two icon beans with the same name
            // target one stored icon, and a bean whose name matches no stored icon is created as
            // new.
            for (IconServerBean iconServerBean : icons) {
                Icon icon = IconDAO.getInstance().findByName(iconServerBean.getName());
                if (icon == null) {
                    icon = iconServerBean.create();
                } else icon = iconServerBean.update(icon);
                IconDAO.getInstance().createOrUpdate(icon);
            }
        }
    }

    /**
     * Returns the live field, so changes made to a returned list are what injectData later writes.
     */
    public TabletServerBean getTablet() {
        return tablet;
    }

    public void setTablet(TabletServerBean tablet) {
        this.tablet = tablet;
    }

    public List<TabletLastRequestServerBean> getTabletLastRequests() {
        return tabletLastRequests;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list are still
     * seen by injectData.
     */
    public void setTabletLastRequests(List<TabletLastRequestServerBean> tabletLastRequests) {
        this.tabletLastRequests = tabletLastRequests;
    }

    public ClientServerBean getClient() {
        return client;
    }

    /**
     * Replacing the client with null makes injectData skip the client step.
     */
    public void setClient(ClientServerBean client) {
        this.client = client;
    }

    public SiteServerBean getSite() {
        return site;
    }

    public void setSite(SiteServerBean site) {
        this.site = site;
    }
    public List<SiteEmployeeServerBean> getSiteEmployees() {
        return siteEmployees;
    }

    /**
     * Accepts null; injectData then writes no site employees.
     */
    public void setSiteEmployees(List<SiteEmployeeServerBean> siteEmployees) {
        this.siteEmployees = siteEmployees;
    }
    public List<EmployeeServerBean> getEmployees() {
        return employees;
    }

    public void setEmployees(List<EmployeeServerBean> employees) {
        this.employees = employees;
    }

    public List<EmployeePermissionServerBean> getEmployeePermissions() {
        return employeePermissions;
    }

    public void setEmployeePermissions(List<EmployeePermissionServerBean> employeePermissions) {
        this.employeePermissions = employeePermissions;
    }

    public List<EmployeeRoleServerBean> getEmployeeRoles() {
        return employeeRoles;
    }

    public void setEmployeeRoles(List<EmployeeRoleServerBean> employeeRoles) {
        this.employeeRoles = employeeRoles;
    }

    public List<RolePermissionServerBean> getRolePermissions() {
        return rolePermissions;
    }

    public void setRolePermissions(List<RolePermissionServerBean> rolePermissions) {
        this.rolePermissions = rolePermissions;
    }

    public List<RoleServerBean> getRoles() {
        return roles;
    }

    public void setRoles(List<RoleServerBean> roles) {
        this.roles = roles;
    }

    public List<PermissionServerBean> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<PermissionServerBean> permissions) {
        this.permissions = permissions;
    }

    public List<IconServerBean> getIcons() {
        return icons;
    }

    /**
     * Accepts null or an empty list; either way no icon lookups or writes happen.
     */
    public void setIcons(List<IconServerBean> icons) {
        this.icons = icons;
    }

    public List<PasswordInfoServerBean> getPasswordInfos() {
        return passwordInfos;
    }

    /**
     * Replaces the protected list that subclasses may also reach directly.
     */
    public void setPasswordInfos(List<PasswordInfoServerBean> passwordInfos) {
        this.passwordInfos = passwordInfos;
    }

}
