/*
 * Carries one audit criterion evaluation between the tablet database and the server as flat
 * fields, with its linked criterion held only by id. fill copies an entity into the bean. create
 * rebuilds an entity from the bean and resolves the id through CritereEvaluationDAO. getEntity and
 * getInstanceDao give the base class a new empty entity and the DAO to use.
 */
package com.seltaren.eezyclean.service.bean.server.audit;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.audit.AuditCritereEvaluation;
import com.seltaren.eezyclean.database.dao.audit.AuditCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.CritereEvaluationDAO;

public class AuditCritereEvaluationServerBean extends AbstractCreatedOnTabletServerBean<AuditCritereEvaluation, AuditCritereEvaluationDAO>
{
    private String label;
    private int position;
    private String color;
    /**
     * Holds the id of the linked criterion, not the object. When it is null, create leaves the
     * entity's criterion unset.
     */
    private Long critereEvaluation;
    private String reportingLabel;
    private boolean nonApplicable;
    private boolean conforme;


    public AuditCritereEvaluationServerBean(){

    }

    public AuditCritereEvaluationServerBean(AuditCritereEvaluation auditCritereEvaluation) throws PlatformException {
        super(auditCritereEvaluation);

    }

    @Override
    protected AuditCritereEvaluation getEntity(){
        return new AuditCritereEvaluation();
    }

    @Override
    public void fill(AuditCritereEvaluation auditCritereEvaluation) throws PlatformException {
        // fill expects the entity to have a criterion, because its id is read with no null check.
        // An entity without one throws a NullPointerException here.
        super.fill(auditCritereEvaluation);
        this.label = auditCritereEvaluation.getLabel();
        this.position = auditCritereEvaluation.getPosition();
        this.color = auditCritereEvaluation.getColor();
        this.critereEvaluation = auditCritereEvaluation.getCritereEvaluation().getId();
        this.reportingLabel = auditCritereEvaluation.getReportingLabel();
        this.nonApplicable = auditCritereEvaluation.isNonApplicable();
        this.conforme = auditCritereEvaluation.isConforme();

    }

    @Override
    public AuditCritereEvaluation create() throws PlatformException {
        // The plain fields are copied before the lookup. If the lookup fails, the whole entity is
        // dropped and these copies are lost with it.
        AuditCritereEvaluation entity = super.create();
        entity.setLabel(this.label);
        entity.setPosition(this.position);
        entity.setColor(this.color);
        entity.setConforme(this.conforme);
        entity.setReportingLabel(this.reportingLabel);
        entity.setNonApplicable(this.nonApplicable);
        try {
            if (this.critereEvaluation!=null) {
                entity.setCritereEvaluation(CritereEvaluationDAO.getInstance().findById(this.critereEvaluation));
            }
        } catch(DatabaseException e){
            // A failed lookup is logged and turns the result into null instead of an exception, so
            // every caller of create has to handle a null entity.
            mLogger.error("Error during generate bean from serverBean", e);
            entity = null;
        }

        return entity;
    }



    @Override
    protected AuditCritereEvaluationDAO getInstanceDao() {
        return AuditCritereEvaluationDAO.getInstance();
    }


    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }

    public String getColor() {
        return color;
    }

    public Long getCritereEvaluation() {
        return critereEvaluation;
    }

    public String getReportingLabel() {
        return reportingLabel;
    }

    public boolean isNonApplicable() {
        return nonApplicable;
    }

    public boolean isConforme() {
        return conforme;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCritereEvaluation(Long critereEvaluation) {
        this.critereEvaluation = critereEvaluation;
    }

    public void setReportingLabel(String reportingLabel) {
        this.reportingLabel = reportingLabel;
    }

    public void setNonApplicable(boolean nonApplicable) {
        this.nonApplicable = nonApplicable;
    }

    public void setConforme(boolean conforme) {
        this.conforme = conforme;
    }

}
