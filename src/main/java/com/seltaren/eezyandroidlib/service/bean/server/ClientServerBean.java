/*
 * Converts a Client to and from its transfer form: fill copies id, code, name and active from the
 * entity, while create makes a new Client carrying the bean's id and then delegates to update for
 * the other three fields. Since update never writes the id, merging a received bean into an
 * existing Client keeps that entity's own id.
 */
package com.seltaren.eezyandroidlib.service.bean.server;

import com.seltaren.eezyandroidlib.entity.Client;
import com.seltaren.eezyandroidlib.exception.PlatformException;

/**
 * Client identified by its server id, with its code and name.
 */
public class ClientServerBean extends AbstractServerBean<Client> {

    private Long id;

    private String code;

    private String name;

    /**
     * A primitive, so a bean read from JSON without this property, or built empty, stays false.
     */
    private boolean active;

    public ClientServerBean() {
        super();
    }

    public ClientServerBean(Client client) throws PlatformException {
        super(client);
    }

    @Override
    public void fill(Client entity) {
        this.id = entity.getId();
        this.code = entity.getCode();
        this.name = entity.getName();
        this.active = entity.isActive();
    }

    @Override
    public Client create() {
        Client entity = new Client();
        entity.setId(this.id);
        // Reusing update keeps create and update writing the same fields.
        return update(entity);
    }

    @Override
    public Client update(Client entity) {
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
