/*
 * Carries a declaration type with its label, icon, position, flags and two related records, the
 * realize permission and the processus, held as ids. Only the implicit no-arg constructor exists,
 * so a bean is loaded through fill. create builds a new entity with the same id and resolves both
 * related records through PermissionDAO and ProcessusDAO. update returns the entity unchanged.
 * Declarations build their entity around a type found by this id, so the type must be stored
 * locally first.
 */
package com.seltaren.eezyclean.service.bean.server.declaration.audited;

import com.seltaren.eezyandroidlib.database.dao.PermissionDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.declaration.audited.TypeDeclaration;
import com.seltaren.eezyclean.database.dao.common.audited.ProcessusDAO;

public class TypeDeclarationServerBean extends AbstractServerBean<TypeDeclaration> {
    private Long    id;
    private String  label;
    private String  icon;
    /**
     * A primitive int, so a bean never filled reads as 0 and create copies that 0 onto the entity.
     */
    private int     position;
    private Long    realizePermission;
    /**
     * Primitive flags default to false, and create copies them whether or not fill ran.
     */
    private boolean active;
    private boolean addPhoto;
    private boolean addDetails;
    private Long    processus;

    @Override
    public void fill(TypeDeclaration entity) throws PlatformException {
        this.id = entity.getId();
        // Processus and realize permission are read without a null check, so every type must have
        // both.
        this.processus = entity.getProcessus().getId();
        this.label = entity.getLabel();
        this.icon = entity.getIcon();
        this.realizePermission = entity.getRealizePermission().getId();
        this.position = entity.getPosition();
        this.active = entity.isActive();
        this.addPhoto = entity.isAddPhoto();
        this.addDetails = entity.isAddDetails();
    }

    @Override
    public TypeDeclaration create() throws PlatformException {
        TypeDeclaration entity = new TypeDeclaration();
        entity.setActive(active);
        // The entity keeps the id from the bean, so a type created here carries the same
        // identifier it had when filled.
        entity.setId(id);
        entity.setLabel(label);
        entity.setPosition(position);
        entity.setIcon(icon);
        // Both related records are fetched by id, so the permission and the processus must be
        // known locally for the type to be complete.
        entity.setRealizePermission(PermissionDAO.getInstance().findById(realizePermission));
        entity.setProcessus(ProcessusDAO.getInstance().findById(processus));
        entity.setAddPhoto(addPhoto);
        entity.setAddDetails(addDetails);
        return entity;
    }

    @Override
    public TypeDeclaration update(TypeDeclaration entity) throws PlatformException {
        // Nothing is copied onto the entity and nothing is saved.
        return entity;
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

    public boolean isAddPhoto() {
        return addPhoto;
    }

    public void setAddPhoto(boolean addPhoto) {
        this.addPhoto = addPhoto;
    }

    public boolean isAddDetails() {
        return addDetails;
    }

    public void setAddDetails(boolean addDetails) {
        this.addDetails = addDetails;
    }
}
