/*
 * Converts a TypeAudit entity to and from a bean of plain values. fill copies the label, flags,
 * icon and position, and reduces the processus, periodicite and optional realize permission to
 * their ids. create rebuilds a TypeAudit with the same id and resolves those three ids through
 * their DAOs, in a fixed order. update returns the given entity unchanged.
 */
package com.seltaren.eezyclean.service.bean.server.audit.audited;

import com.seltaren.eezyandroidlib.database.dao.PermissionDAO;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.audit.audited.Periodicite;
import com.seltaren.eezyclean.bean.audit.audited.TypeAudit;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.database.dao.audit.audited.PeriodiciteDAO;
import com.seltaren.eezyclean.database.dao.common.audited.ProcessusDAO;

public class TypeAuditServerBean extends AbstractServerBean<TypeAudit> {

    private Long id;
    private String label;
    /**
     * Set to false explicitly, which is also the default for a boolean; it changes only through
     * fill or the setter.
     */
    private boolean canBeUnexpected = false;
    private boolean active;
    private int position;

    private Long processus;
    private Long periodicite;
    /**
     * Optional: it stays null when the model has no realize permission, and create then leaves the
     * permission unset.
     */
    private Long realizePermission;
    private String icon;

    public TypeAuditServerBean() {
    }

    public TypeAuditServerBean(final TypeAudit entity) throws PlatformException {
        super(entity);
    }

    @Override
    public void fill(final TypeAudit model) {
        this.id = model.getId();
        this.processus = model.getProcessus().getId();
        this.label = model.getLabel();
        this.canBeUnexpected = model.isCanBeUnexpected();
        this.active = model.isActive();
        this.icon = model.getIcon();
        this.periodicite = model.getPeriodicite().getId();
        // When the model has no permission, this field keeps its earlier value. On a freshly built
        // bean that value is null.
        if (model.getRealizePermission() != null) {
            this.realizePermission = model.getRealizePermission().getId();
        }
        this.position = model.getPosition();
    }

    @Override
    public TypeAudit create() {
        // All plain fields are set first, then the linked entities are resolved. Any failure there
        // discards the item.
        final TypeAudit item = new TypeAudit();

        item.setActive(this.active);
        item.setCanBeUnexpected(this.canBeUnexpected);
        item.setId(this.id);
        item.setLabel(this.label);
        item.setPosition(this.position);
        item.setIcon(this.icon);

        Processus proc;
        Periodicite pds;
        Permission per;
        try {
            // Lookups run in this order: periodicite, processus, then permission. The first one
            // that is missing throws IllegalArgumentException, so the later lookups are never
            // made.
            pds = PeriodiciteDAO.getInstance().findById(this.periodicite);
            if (pds != null) {
                item.setPeriodicite(pds);
            } else {
                throw new IllegalArgumentException("Periodicite with id " + this.periodicite + " does not exists or has been deleted.");
            }

            proc = ProcessusDAO.getInstance().findById(this.processus);
            if (proc != null) {
                item.setProcessus(proc);
            } else {
                throw new IllegalArgumentException("Processus with id " + this.processus + " does not exists or has been deleted.");
            }

            // Without a permission id, as fill allows, the type audit keeps none; an id that is not
            // found throws.
            per = this.realizePermission != null ? PermissionDAO.getInstance().findById(this.realizePermission) : null;
            if (per != null) {
                item.setRealizePermission(per);
            } else if (this.realizePermission != null) {
                throw new IllegalArgumentException("Permission with id " + this.realizePermission + " does not exists or has been deleted.");
            }
        } catch (DatabaseException e) {
            mLogger.error("Error in search bean.", e);
            throw new IllegalStateException("Error in search bean.", e);
        }

        return item;
    }

    @Override
    public TypeAudit update(final TypeAudit item) {
        return item;
    }

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public Long getProcessus() {
        return processus;
    }

    public void setProcessus(final Long processus) {
        this.processus = processus;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public boolean isCanBeUnexpected() {
        return canBeUnexpected;
    }

    public void setCanBeUnexpected(final boolean canBeUnexpected) {
        this.canBeUnexpected = canBeUnexpected;
    }

    public Long getPeriodicite() {
        return periodicite;
    }

    public void setPeriodicite(final Long periodicite) {
        this.periodicite = periodicite;
    }

    public Long getRealizePermission() {
        return realizePermission;
    }

    public void setRealizePermission(final Long realizePermission) {
        this.realizePermission = realizePermission;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }
}
