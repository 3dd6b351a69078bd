/*
 * Flat copy of a Periodicite's id, label and active flag for exchange with the server: fill reads
 * them from an entity, create builds a new entity from them, and update hands back the entity it
 * receives without copying anything onto it.
 */
package com.seltaren.eezyclean.service.bean.server.audit.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.audit.audited.Periodicite;

/**
 * Server-side transfer form of a Periodicite. Its elements come separately, as PeriodiciteElementServerBean.
 */
public class PeriodiciteServerBean extends AbstractServerBean<Periodicite> {

    private Long id;

    private String label;

    private boolean active;

    public PeriodiciteServerBean() {
        super();
    }

    public PeriodiciteServerBean(Periodicite entity) throws PlatformException {
        super(entity);
    }

    @Override
    public void fill(Periodicite entity) {
        // Only these three values are copied; any other state of the entity stays out of the bean.
        id = entity.getId();
        label = entity.getLabel();
        active = entity.isActive();
    }

    @Override
    public Periodicite create() {
        // A new entity on each call; the bean keeps no reference to it, so later setter calls on
        // the bean do not reach it.
        Periodicite entity = new Periodicite();
        entity.setId(id);
        entity.setLabel(label);
        entity.setActive(active);
        return entity;
    }

    /**
     * Returns the given entity unchanged.
     */
    @Override
    public Periodicite update(Periodicite entity) {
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
