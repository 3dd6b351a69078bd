/*
 * Converts a TypeSeuil to and from flat fields: its id, the linked TypeEvaluation as a Long id,
 * label, color, position, a nullable Double value and conformity and active flags. fill reads
 * every field from the entity. create makes a new TypeSeuil, sets the same id and fetches the
 * TypeEvaluation again through TypeEvaluationDAO. update returns its argument unchanged.
 * SeuilServerBean holds a TypeSeuil by id in the same way, and its label, color, position, value
 * and conformity fields mirror the ones here.
 */
package com.seltaren.eezyclean.service.bean.server.evaluation.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.evaluation.audited.TypeSeuil;
import com.seltaren.eezyclean.database.dao.evaluation.audited.TypeEvaluationDAO;

/**
 * This class provides data of {@link TypeSeuil}
 *
 */
public class TypeSeuilServerBean extends AbstractServerBean<TypeSeuil> {

    /**
     * Entity id, copied by create so the rebuilt TypeSeuil has the same id rather than none.
     */
    private Long id;

    /**
     * Id of the linked TypeEvaluation; fill calls getId on that link without a check, so the
     * entity must have one.
     */
    private Long typeEvaluation;

    private String label;

    private String color;

    private int position;

    /**
     * Boxed Double, so a missing value stays null through fill and create instead of turning into
     * 0.0.
     */
    private Double seuil;

    private boolean conforme;

    /**
     * Copied both ways like the others; SeuilServerBean has no counterpart to this flag.
     */
    private boolean active;

    public TypeSeuilServerBean() {
    }

    public TypeSeuilServerBean(TypeSeuil entity) throws PlatformException {
        super(entity);
    }

    @Override
    public void fill(TypeSeuil entity) throws PlatformException {
        id = entity.getId();
        typeEvaluation = entity.getTypeEvaluation().getId();
        label = entity.getLabel();
        color = entity.getColor();
        position = entity.getPosition();
        seuil = entity.getSeuil();
        conforme = entity.isConforme();
        active = entity.isActive();
    }

    @Override
    public TypeSeuil create() throws PlatformException {
        TypeSeuil newEntity = new TypeSeuil();
        newEntity.setId(id);
        // Lookup by the stored id: a bean filled from a TypeSeuil whose TypeEvaluation has id 3
        // calls findById(3) here.
        newEntity.setTypeEvaluation(TypeEvaluationDAO.getInstance().findById(typeEvaluation));
        newEntity.setLabel(label);
        newEntity.setColor(color);
        newEntity.setPosition(position);
        newEntity.setSeuil(seuil);
        newEntity.setConforme(conforme);
        newEntity.setActive(active);
        return newEntity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTypeEvaluation() {
        return typeEvaluation;
    }

    public void setTypeEvaluation(Long typeEvaluation) {
        this.typeEvaluation = typeEvaluation;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Double getSeuil() {
        return seuil;
    }

    public void setSeuil(Double seuil) {
        this.seuil = seuil;
    }

    public boolean isConforme() {
        return conforme;
    }

    public void setConforme(boolean conforme) {
        this.conforme = conforme;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Returns typeSeuil without copying any field onto it, so only create turns the bean's values
     * into an entity.
     */
    @Override
    public TypeSeuil update(TypeSeuil typeSeuil) throws PlatformException {
        return typeSeuil;
    }
}
