/*
 * Maps a TypeDeclarationMensuelle entity to scalar fields and back. Its processus and realize
 * permission are held by id; label, icon, position, the beginMonth flag and active are copied as
 * they are. fill reads an existing entity, while create builds a new one from the fields. create
 * looks up the permission through PermissionDAO and the processus through ProcessusDAO, so both
 * ids have to be set before create runs. update returns its argument unchanged.
 */
package com.seltaren.eezyclean.service.bean.server.consommation.audited;

import com.seltaren.eezyandroidlib.database.dao.PermissionDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.consommation.audited.TypeDeclarationMensuelle;
import com.seltaren.eezyclean.database.dao.common.audited.ProcessusDAO;

public class TypeDeclarationMensuelleServerBean extends AbstractServerBean<TypeDeclarationMensuelle> {

    private Long id;

    private Long processus;

    private String label;

    private String icon;

    /**
     * Boxed, so it may hold null; fill and create pass a null through in both directions instead
     * of turning it into false.
     */
    private Boolean beginMonth;

    private Long realizePermission;

    /**
     * Primitive fields default to 0 and false if fill or a setter never sets them. create then
     * writes those defaults into the new entity.
     */
    private int position;

    private boolean active;

    public TypeDeclarationMensuelleServerBean() {
        super();
    }

    public TypeDeclarationMensuelleServerBean(TypeDeclarationMensuelle typeDeclarationMensuelle) throws PlatformException {
        super(typeDeclarationMensuelle);
    }

    @Override
    public void fill(TypeDeclarationMensuelle typeDeclarationMensuelle) {
        this.id = typeDeclarationMensuelle.getId();
        // processus and realizePermission are dereferenced with no null check. An entity missing
        // either makes fill throw a NullPointerException before the later fields are copied.
        this.processus = typeDeclarationMensuelle.getProcessus().getId();
        this.label = typeDeclarationMensuelle.getLabel();
        this.icon = typeDeclarationMensuelle.getIcon();
        this.realizePermission = typeDeclarationMensuelle.getRealizePermission().getId();
        this.position = typeDeclarationMensuelle.getPosition();
        this.beginMonth = typeDeclarationMensuelle.getBeginMonth();
        this.active = typeDeclarationMensuelle.isActive();
    }

    @Override
    public TypeDeclarationMensuelle create() throws PlatformException {
        TypeDeclarationMensuelle typeDeclarationMensuelle = new TypeDeclarationMensuelle();
        typeDeclarationMensuelle.setActive(this.active);
        typeDeclarationMensuelle.setId(this.id);
        typeDeclarationMensuelle.setLabel(this.label);
        typeDeclarationMensuelle.setPosition(this.position);
        typeDeclarationMensuelle.setIcon(this.icon);
        // The permission object is fetched by id through PermissionDAO and the processus through
        // ProcessusDAO. The entity therefore holds what those DAOs return at the time create runs.
        typeDeclarationMensuelle.setRealizePermission(PermissionDAO.getInstance().findById(realizePermission));
        typeDeclarationMensuelle.setProcessus(ProcessusDAO.getInstance().findById(this.processus));
        typeDeclarationMensuelle.setBeginMonth(this.beginMonth);
        return typeDeclarationMensuelle;
    }

    /**
     * Nothing from this bean is applied to the given entity; it comes back exactly as passed in.
     */
    @Override
    public TypeDeclarationMensuelle update(TypeDeclarationMensuelle typeDeclarationMensuelle) {
        return typeDeclarationMensuelle;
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

    public Boolean getBeginMonth() {
        return beginMonth;
    }

    public void setBeginMonth(Boolean beginMonth) {
        this.beginMonth = beginMonth;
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
