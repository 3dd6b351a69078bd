/*
 * Converts a TypeChapitre entity to and from a bean of plain values. fill copies the label, flags,
 * icon and position, and reduces the type audit and the optional type of critere evaluation to
 * ids. create rebuilds a TypeChapitre with the same id and resolves both ids through their DAOs.
 * update returns the given entity unchanged.
 */
package com.seltaren.eezyclean.service.bean.server.audit.audited;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.audit.audited.TypeAudit;
import com.seltaren.eezyclean.bean.audit.audited.TypeChapitre;
import com.seltaren.eezyclean.bean.audit.audited.TypeCritereEvaluation;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeAuditDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeCritereEvaluationDAO;

public class TypeChapitreServerBean extends AbstractServerBean<TypeChapitre> {

    private Long id;
    private String label;
    private boolean active;
    private Integer position;

    private Long typeAudit;
    /**
     * Optional in fill: it stays unset when the model has no type of critere evaluation. create
     * still looks it up and requires it to be found.
     */
    private Long typeCritereEvaluation;
    private String icon;

    public TypeChapitreServerBean() {
    }

    public TypeChapitreServerBean(final TypeChapitre entity) throws PlatformException {
        super(entity);
    }

    @Override
    public void fill(final TypeChapitre model) {
        this.id = model.getId();
        this.label = model.getLabel();
        this.active = model.isActive();
        this.position = model.getPosition();
        this.icon = model.getIcon();
        this.typeAudit = model.getTypeAudit().getId();
        // Without a type of critere evaluation on the model, the field keeps its earlier value,
        // which is null on a new bean.
        if (model.getTypeCritereEvaluation() != null) {
            this.typeCritereEvaluation = model.getTypeCritereEvaluation().getId();
        }
    }

    @Override
    public TypeChapitre create() {
        // The plain fields are set before the lookups, so any failure in the try drops this
        // already filled item.
        final TypeChapitre item = new TypeChapitre();

        item.setActive(this.active);

        item.setId(this.id);
        item.setLabel(this.label);
        item.setIcon(this.icon);

        item.setPosition(this.position);

        TypeAudit type;
        TypeCritereEvaluation typeCE;
        // TypeAudit is looked up first, then TypeCritereEvaluation. The first one not found throws
        // IllegalArgumentException to the caller; a database error is logged and rethrown as
        // IllegalStateException.
        try {
            type = TypeAuditDAO.getInstance().findById(typeAudit);
            if (type != null) {
                item.setTypeAudit(type);
            } else {
                throw new IllegalArgumentException("TypeAudit with id " + typeAudit + " does not exists or has been deleted.");
            }

            // This lookup is reached only after the TypeAudit has been found and set on the item.
            typeCE = TypeCritereEvaluationDAO.getInstance().findById(typeCritereEvaluation);
            if (typeCE != null) {
                item.setTypeCritereEvaluation(typeCE);
            } else {
                throw new IllegalArgumentException("TypeCritereEvaluation with id " + typeCritereEvaluation + " does not exists or has been deleted.");
            }
        } catch (DatabaseException e) {
            mLogger.error("Error in search bean.", e);
            // The message names both ids because either of the two lookups may have raised the
            // database error.
            throw new IllegalStateException("TypeAudit with id " + typeAudit + " or TypeCritereEvaluation with id " + typeCritereEvaluation + " could not be read.", e);
        }

        return item;
    }

    @Override
    public TypeChapitre update(final TypeChapitre item) {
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public Long getTypeAudit() {
        return typeAudit;
    }

    /**
     * The parameter is called type but holds the TypeAudit id that create resolves.
     */
    public void setTypeAudit(final Long type) {
        this.typeAudit = type;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(final Integer position) {
        this.position = position;
    }

    public Long getTypeCritereEvaluation() {
        return typeCritereEvaluation;
    }

    public void setTypeCritereEvaluation(final Long typeCritereEvaluation) {
        this.typeCritereEvaluation = typeCritereEvaluation;
    }
}
