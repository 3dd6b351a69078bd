/*
 * Converts a PeriodiciteElement entity to and from a bean of plain values. fill copies the label,
 * position and active flag, and keeps the owning Periodicite only as its id. create builds a new
 * PeriodiciteElement with the same id and fields, then resolves the Periodicite through
 * PeriodiciteDAO. update returns the given entity unchanged.
 */
package com.seltaren.eezyclean.service.bean.server.audit.audited;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.audit.audited.Periodicite;
import com.seltaren.eezyclean.bean.audit.audited.PeriodiciteElement;
import com.seltaren.eezyclean.database.dao.audit.audited.PeriodiciteDAO;

public class PeriodiciteElementServerBean extends AbstractServerBean<PeriodiciteElement> {

    private Long id;
    private String label;
    private Integer position;
    private boolean active;

    /**
     * Id of the owning Periodicite rather than the entity; create resolves it through
     * PeriodiciteDAO.
     */
    private Long periodicite;

    public PeriodiciteElementServerBean() {
    }

    public PeriodiciteElementServerBean(final PeriodiciteElement entity) throws PlatformException {
        super(entity);
    }

    @Override
    public void fill(final PeriodiciteElement model) {
        this.id = model.getId();
        this.label = model.getLabel();
        this.active = model.isActive();
        this.position = model.getPosition();
        this.periodicite = model.getPeriodicite().getId();
    }

    @Override
    public PeriodiciteElement create() {
        // The plain fields are set before the lookup, so a failed lookup throws away an item that
        // is already filled and returns nothing.
        final PeriodiciteElement item = new PeriodiciteElement();

        item.setActive(this.active);

        item.setId(this.id);
        item.setLabel(this.label);

        item.setPosition(this.position);

        Periodicite pds;
        // A missing periodicite throws IllegalArgumentException to the caller. A DatabaseException
        // is logged and rethrown as IllegalStateException.
        try {
            pds = PeriodiciteDAO.getInstance().findById(this.periodicite);
            if (pds != null) {
                item.setPeriodicite(pds);
            } else {
                throw new IllegalArgumentException("Periodicite with id " + this.periodicite + " does not exists or has been deleted.");
            }
        } catch (DatabaseException e) {
            mLogger.error("Error in search bean.", e);
            throw new IllegalStateException("Periodicite with id " + this.periodicite + " could not be loaded.", e);
        }

        return item;
    }

    @Override
    public PeriodiciteElement update(final PeriodiciteElement item) {
        return item;
    }

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    public Long getPeriodicite() {
        return periodicite;
    }

    /**
     * Despite the parameter name, this stores the Periodicite id that create looks up.
     */
    public void setPeriodicite(final Long type) {
        this.periodicite = type;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(final Integer position) {
        this.position = position;
    }
}
