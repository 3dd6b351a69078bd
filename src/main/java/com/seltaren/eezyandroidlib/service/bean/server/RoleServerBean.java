/*
 * Converts between a Role entity and this bean in both directions. fill reads id, code, name and
 * active from an entity, create makes a new Role carrying the bean's id and values, and update
 * copies the other three values onto an existing Role.
 */
package com.seltaren.eezyandroidlib.service.bean.server;

import com.seltaren.eezyandroidlib.entity.Role;
import com.seltaren.eezyandroidlib.exception.PlatformException;

/**
 * Role identified by its server id, with its code and name.
 */
public class RoleServerBean extends AbstractServerBean<Role> {

    private Long id;

    private String code;

    private String name;

    private boolean active;

    public RoleServerBean() {
        super();
    }

    /**
     * The entity goes to the base class constructor, and that constructor's PlatformException is
     * passed on to the caller.
     */
    public RoleServerBean(Role role) throws PlatformException {
        super(role);
    }

    @Override
    public void fill(Role entity) {
        this.id = entity.getId();
        this.code = entity.getCode();
        this.name = entity.getName();
        this.active = entity.isActive();
    }

    @Override
    public Role create() {
        Role entity = new Role();
        entity.setId(this.id);
        return update(entity);
    }

    @Override
    public Role update(Role entity) {
        entity.setCode(this.code);
        entity.setName(this.name);
        entity.setActive(this.active);
        return entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
