/*
 * Carries a declaration sub-type, holding its parent type as an id beside its label and active
 * flag. Only the implicit no-arg constructor exists, so a bean is loaded by calling fill. create
 * builds a new entity with the same id and resolves the type through TypeDeclarationDAO. update
 * returns the entity unchanged.
 */
package com.seltaren.eezyclean.service.bean.server.declaration.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.declaration.audited.SousTypeDeclaration;
import com.seltaren.eezyclean.database.dao.declaration.audited.TypeDeclarationDAO;

public class SousTypeDeclarationServerBean extends AbstractServerBean<SousTypeDeclaration> {
    private Long    id;
    private String  label;
    private Long    typeDeclaration;
    private boolean active;

    @Override
    public void fill(SousTypeDeclaration entity) throws PlatformException {
        this.id = entity.getId();
        this.label = entity.getLabel();
        // The parent type is read without a null check, so each sub-type must have a type.
        this.typeDeclaration = entity.getTypeDeclaration().getId();
        this.active = entity.isActive();
    }

    @Override
    public SousTypeDeclaration create() throws PlatformException {
        SousTypeDeclaration declaration = new SousTypeDeclaration();
        declaration.setActive(active);
        declaration.setId(id);
        declaration.setLabel(label);
        // The parent type is fetched by id, so it has to be known locally first.
        declaration.setTypeDeclaration(TypeDeclarationDAO.getInstance().findById(typeDeclaration));
        return declaration;
    }

    @Override
    public SousTypeDeclaration update(SousTypeDeclaration entity) throws PlatformException {
        // No server id or save happens for a sub-type.
        return entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Long getTypeDeclaration() {
        return typeDeclaration;
    }

    public void setTypeDeclaration(Long typeDeclaration) {
        this.typeDeclaration = typeDeclaration;
    }
}
