/*
 * Maps an evaluation criterion entity to a label plus the id of its criterion type, and back
 * again. fill extracts the id, and create looks the type up again through
 * TypeCritereEvaluationDAO.
 */
package com.seltaren.eezyclean.service.bean.server.ctrlcont;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.ctrlcont.CritereEvaluation;
import com.seltaren.eezyclean.database.dao.ctrlcont.CritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeCritereEvaluationDAO;

public class CritereEvaluationServerBean extends AbstractCreatedOnTabletServerBean< CritereEvaluation, CritereEvaluationDAO>{

    private String label;
    private Long typeCritereEvaluation;

    public CritereEvaluationServerBean() {
    }

    public CritereEvaluationServerBean( CritereEvaluation entity) throws PlatformException {
        super( entity);
    }

    @Override
    protected CritereEvaluation getEntity() throws PlatformException {
        return new CritereEvaluation();
    }

    /**
     * The criterion type must be set on the entity, because its id is read without a null check.
     */
    @Override
    public void fill( CritereEvaluation bean) throws PlatformException {
        super.fill( bean);
        label               = bean.getLabel();

        typeCritereEvaluation = bean.getTypeCritereEvaluation().getId();

    }

    /**
     * Restores the label and resolves the stored type id through the DAO singleton, so the type
     * record is looked up each time an entity is created.
     */
    @Override
    public CritereEvaluation create() throws PlatformException {
        CritereEvaluation bean = super.create();
        bean.setLabel( label );
        bean.setTypeCritereEvaluation( TypeCritereEvaluationDAO.getInstance().findById( typeCritereEvaluation ));

        return bean;
    }

    /**
     * Supplies the singleton DAO bound to this bean through the type parameters.
     */
    @Override
    protected CritereEvaluationDAO getInstanceDao() {
        return CritereEvaluationDAO.getInstance();
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel( String label) {
        this.label = label;
    }

    public Long getTypeCritereEvaluation() {
        return this.typeCritereEvaluation;
    }

    public void setTypeCritereEvaluation( Long typeCritereEvaluation) {
        this.typeCritereEvaluation = typeCritereEvaluation;
    }
}
