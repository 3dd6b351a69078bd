/*
 * Converts a TypeDeclarationQuotidienne entity to plain fields and back, with the same shape as
 * the monthly variant but no beginMonth flag. fill keeps the processus and realize permission as
 * ids and copies label, icon, position and active directly. create builds a new entity from those
 * fields and resolves the two ids through ProcessusDAO and PermissionDAO. update passes its
 * argument back unchanged.
 */
package com.seltaren.eezyclean.service.bean.server.consommation.audited;

import com.seltaren.eezyandroidlib.database.dao.PermissionDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.consommation.audited.TypeDeclarationQuotidienne;
import com.seltaren.eezyclean.database.dao.common.audited.ProcessusDAO;

public class TypeDeclarationQuotidienneServerBean extends AbstractServerBean<TypeDeclarationQuotidienne> {

    private Long id;

    private Long processus;

    private String label;

    private String icon;

    private Long realizePermission;

    /**
     * Field order has no effect on the result; position is a primitive int, so an unset bean
     * yields 0 rather than null.
     */
    private int position;

    private boolean active;

    public TypeDeclarationQuotidienneServerBean() {
        super();
    }

    public TypeDeclarationQuotidienneServerBean(TypeDeclarationQuotidienne typeDeclarationQuotidienne) throws PlatformException {
        super(typeDeclarationQuotidienne);
    }

    @Override
    public void fill(TypeDeclarationQuotidienne typeDeclarationQuotidienne) {
        this.id = typeDeclarationQuotidienne.getId();
        // Both getProcessus() and getRealizePermission() are used without a null check. fill
        // therefore throws a NullPointerException for an entity that lacks either.
        this.processus = typeDeclarationQuotidienne.getProcessus().getId();
        this.label = typeDeclarationQuotidienne.getLabel();
        this.icon = typeDeclarationQuotidienne.getIcon();
        this.realizePermission = typeDeclarationQuotidienne.getRealizePermission().getId();
        this.position = typeDeclarationQuotidienne.getPosition();
        this.active = typeDeclarationQuotidienne.isActive();
    }

    @Override
    public TypeDeclarationQuotidienne create() throws PlatformException {
        // For example, if only setLabel had been called, create yields an entity with that label,
        // position 0, active false, null id and icon. It also passes null to both DAO lookups.
        TypeDeclarationQuotidienne typeDeclarationQuotidienne = new TypeDeclarationQuotidienne();
        typeDeclarationQuotidienne.setActive(this.active);
        typeDeclarationQuotidienne.setId(this.id);
        typeDeclarationQuotidienne.setLabel(this.label);
        typeDeclarationQuotidienne.setPosition(this.position);
        typeDeclarationQuotidienne.setIcon(this.icon);
        typeDeclarationQuotidienne.setRealizePermission(PermissionDAO.getInstance().findById(realizePermission));
        typeDeclarationQuotidienne.setProcessus(ProcessusDAO.getInstance().findById(this.processus));
        return typeDeclarationQuotidienne;
    }

    /**
     * Returns the received entity as is; no field of this bean is written into it.
     */
    @Override
    public TypeDeclarationQuotidienne update(TypeDeclarationQuotidienne typeDeclarationQuotidienne) {
        return typeDeclarationQuotidienne;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProcessus() {
        return processus;
    }

    public void setProcessus(Long processus) {
        this.processus = processus;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Long getRealizePermission() {
        return realizePermission;
    }

    public void setRealizePermission(Long realizePermission) {
        this.realizePermission = realizePermission;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

}
