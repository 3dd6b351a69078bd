/*
 * Converts a Consommable to its id, label and active flag and back. fill copies those values out
 * of an existing entity, and create makes a new Consommable carrying them, with no DAO lookup.
 */
package com.seltaren.eezyclean.service.bean.server.consommation.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.consommation.audited.Consommable;

/**
 * Flat form of a Consommable.
 */
public class ConsommableServerBean extends AbstractServerBean<Consommable> {

    /**
     * Boxed Long, so it stays null on a bean built with the no-arg constructor until an id is set;
     * create passes that null on to the entity.
     */
    private Long id;

    private String label;

    /**
     * Primitive, so false until fill or setActive sets it.
     */
    private boolean active;

    public ConsommableServerBean() {
        super();
    }

    public ConsommableServerBean(Consommable entity) throws PlatformException {
        super(entity);
    }

    @Override
    public void fill(Consommable entity) {
        id = entity.getId();
        label = entity.getLabel();
        active = entity.isActive();
    }

    @Override
    public Consommable create() throws PlatformException {
        Consommable entity = new Consommable();
        entity.setId(id);
        entity.setLabel(label);
        entity.setActive(active);
        return entity;
    }

    /**
     * Returns the given entity unchanged.
     */
    @Override
    public Consommable update(Consommable entity) {
        return entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
