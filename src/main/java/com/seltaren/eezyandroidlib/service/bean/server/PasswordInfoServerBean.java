/*
 * Copies a PasswordInfo entity to and from a plain bean. fill reads id, password and active from
 * an entity, create builds a new entity from the bean, and update writes the bean onto an existing
 * entity.
 */
package com.seltaren.eezyandroidlib.service.bean.server;

import com.seltaren.eezyandroidlib.entity.PasswordInfo;
import com.seltaren.eezyandroidlib.exception.PlatformException;

/**
 * Password of an employee, carried as its BCrypt hash.
 */
public class PasswordInfoServerBean extends AbstractServerBean<PasswordInfo> {

    private Long id;

    private String password;

    private boolean active;

    public PasswordInfoServerBean() {
        super();
    }

    /**
     * Hands the entity to the base class constructor, whose PlatformException is passed on to the
     * caller.
     */
    public PasswordInfoServerBean(PasswordInfo passwordInfo) throws PlatformException {
        super(passwordInfo);
    }

    @Override
    public void fill(PasswordInfo entity) {
        this.id = entity.getId();
        this.password = entity.getPassword();
        this.active = entity.isActive();
    }

    @Override
    public PasswordInfo create() {
        PasswordInfo entity = new PasswordInfo();
        entity.setId(this.id);
        // Only create sets the id, so update can serve both create and callers that must keep an
        // existing entity's own id.
        return update(entity);
    }

    @Override
    public PasswordInfo update(PasswordInfo entity) {
        entity.setPassword(this.password);
        entity.setActive(this.active);
        return entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
