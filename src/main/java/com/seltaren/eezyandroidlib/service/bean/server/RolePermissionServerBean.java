/*
 * Carries a role–permission link as two row ids plus an active flag. fill reads the ids from the
 * entity's role and permission. create looks up the role first and then the permission, and builds
 * a new RolePermission with the held id and flag. update only changes the active flag on an
 * existing link.
 */
package com.seltaren.eezyandroidlib.service.bean.server;

import com.seltaren.eezyandroidlib.database.dao.PermissionDAO;
import com.seltaren.eezyandroidlib.database.dao.RoleDAO;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Role;
import com.seltaren.eezyandroidlib.entity.RolePermission;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;

public class RolePermissionServerBean extends AbstractServerBean<RolePermission> {

    private Long id;
    private Long role;
    /**
     * Id of the permission row, resolved through PermissionDAO in create.
     */
    private Long permission;
    private boolean active;

    public RolePermissionServerBean() {
        super();
    }

    public RolePermissionServerBean(RolePermission rolePermission) throws PlatformException {
        super(rolePermission);
    }

    @Override
    public void fill(RolePermission rp) {
        this.id = rp.getId();
        this.role = rp.getRole().getId();
        this.permission = rp.getPermission().getId();
        this.active = rp.isActive();
    }

    /**
     * A missing row throws IllegalArgumentException straight out of the try, as only
     * DatabaseException is caught. A database failure is logged and rethrown as
     * IllegalStateException with the cause attached.
     */
    @Override
    public RolePermission create() {
        Permission permission = null;
        Role role = null;
        try {
            role = RoleDAO.getInstance().findById(this.role);
            if (role == null) {
                throw new IllegalArgumentException(
                        "Role with id " + this.role + " does not exists or has been deleted.");
            }
            permission = PermissionDAO.getInstance().findById(this.permission);
            if (permission == null) {
                throw new IllegalArgumentException(
                        "Permission with id " + this.permission + " does not exists or has been deleted.");
            }
        } catch (DatabaseException e) {
            mLogger.error("Error in search bean.", e);
            throw new IllegalStateException("Error in search bean.", e);
        }
        RolePermission rp = new RolePermission(role, permission);
        rp.setActive(this.active);
        // Setting the held id after construction keeps the rebuilt link tied to the row that fill
        // read.
        rp.setId(this.id);
        return rp;
    }

    @Override
    public RolePermission update(RolePermission rp) {
        rp.setActive(this.active);
        return rp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRole() {
        return role;
    }

    public void setRole(Long role) {
        this.role = role;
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
