/*
 * Converts a CritereEvaluation entity to and from a bean of plain values. fill copies the entity's
 * fields and keeps only the id of its TypeCritereEvaluation. create builds a fresh
 * CritereEvaluation from those values and looks the type up again through
 * TypeCritereEvaluationDAO. update returns the given entity unchanged, so this bean's values are
 * never written into an existing entity.
 */
package com.seltaren.eezyclean.service.bean.server.audit.audited;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.audit.audited.CritereEvaluation;
import com.seltaren.eezyclean.bean.audit.audited.TypeCritereEvaluation;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeCritereEvaluationDAO;

public class CritereEvaluationServerBean extends AbstractServerBean<CritereEvaluation> {

    /**
     * create copies this id into the new entity, so the rebuilt CritereEvaluation keeps the id of
     * the one it came from.
     */
    private Long id;
    private String label;
    private Integer position;
    /**
     * The three flags are primitives, so a bean made with the no-argument constructor and never
     * filled reports false for each of them.
     */
    private boolean active;
    private boolean nonApplicable;
    private boolean conforme;
    private String color;

    private String reportingLabel;

    /**
     * Holds only the id of the evaluation type; create turns it back into an entity.
     */
    private Long typeCritereEvaluation;

    public CritereEvaluationServerBean() {
    }

    public CritereEvaluationServerBean(final CritereEvaluation entity) throws PlatformException {
        super(entity);
    }

    @Override
    public void fill(final CritereEvaluation model) {
        this.id = model.getId();
        this.label = model.getLabel();
        this.active = model.isActive();
        this.position = model.getPosition();
        this.color = model.getColor();
        this.typeCritereEvaluation = model.getTypeCritereEvaluation().getId();
        this.reportingLabel = model.getReportingLabel();
        this.nonApplicable = model.isNonApplicable();
        this.conforme = model.isConforme();
    }

    @Override
    public CritereEvaluation create() {
        // The plain fields are copied first and the type lookup comes last. When the lookup
        // throws, the partly filled item is dropped and nothing is returned.
        final CritereEvaluation item = new CritereEvaluation();

        item.setActive(this.active);
        item.setPosition(this.position);

        item.setId(this.id);
        item.setLabel(this.label);

        item.setColor(this.color);

        item.setReportingLabel(reportingLabel);

        item.setNonApplicable(this.nonApplicable);
        item.setConforme(this.conforme);

        TypeCritereEvaluation type;
        // A missing type throws IllegalArgumentException, which this catch does not handle, so it
        // reaches the caller. A DatabaseException is logged and rethrown as an
        // IllegalStateException.
        try {
            type = TypeCritereEvaluationDAO.getInstance().findById(typeCritereEvaluation);
            if (type != null) {
                item.setTypeCritereEvaluation(type);
            } else {
                throw new IllegalArgumentException("TypeCritereEvaluation with id " + typeCritereEvaluation + " does not exists or has been deleted.");
            }
        } catch (DatabaseException e) {
            mLogger.error("Error in search bean.", e);
            throw new IllegalStateException("TypeCritereEvaluation with id " + typeCritereEvaluation + " could not be loaded.", e);
        }

        return item;
    }

    @Override
    public CritereEvaluation update(final CritereEvaluation item) {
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

    /**
     * position is an Integer, so unlike the flags it can be null when it was never set.
     */
    public Integer getPosition() {
        return position;
    }

    public void setPosition(final Integer position) {
        this.position = position;
    }

    public String getColor() {
        return color;
    }

    public void setColor(final String color) {
        this.color = color;
    }

    public Long getTypeCritereEvaluation() {
        return typeCritereEvaluation;
    }

    public void setTypeCritereEvaluation(final Long typeCritereEvaluation) {
        this.typeCritereEvaluation = typeCritereEvaluation;
    }

    public String getReportingLabel() {
        return reportingLabel;
    }

    public void setReportingLabel(final String reportingLabel) {
        this.reportingLabel = reportingLabel;
    }

    public boolean isNonApplicable() {
        return nonApplicable;
    }

    public void setNonApplicable(final boolean nonApplicable) {
        this.nonApplicable = nonApplicable;
    }

    public boolean isConforme() {
        return conforme;
    }

    public void setConforme(final boolean conforme) {
        this.conforme = conforme;
    }
}
