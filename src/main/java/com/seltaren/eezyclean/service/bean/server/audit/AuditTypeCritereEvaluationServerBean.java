/*
 * Converts an audit evaluation-type entity to a transferable form and back. fill copies the label,
 * the type's id and one child bean per evaluation. create builds a new entity tree from those
 * values and looks the type up by its id. update takes an entity that is already stored locally,
 * stamps the server id on it, saves it, and then hands each evaluation to the child bean with the
 * same UUID, so parent and children are matched by UUID rather than by list order.
 */
package com.seltaren.eezyclean.service.bean.server.audit;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.audit.AuditCritereEvaluation;
import com.seltaren.eezyclean.bean.audit.AuditTypeCritereEvaluation;
import com.seltaren.eezyclean.database.dao.audit.AuditTypeCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeCritereEvaluationDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class AuditTypeCritereEvaluationServerBean extends AbstractCreatedOnTabletServerBean<AuditTypeCritereEvaluation, AuditTypeCritereEvaluationDAO> {
    private String label;
    /**
     * Only the type's id is kept, not the entity; create turns it back into an entity through the
     * DAO, and a null id leaves the type unset on the result.
     */
    private Long typeCritereEvaluation;
    private List<AuditCritereEvaluationServerBean> evaluations;

    public AuditTypeCritereEvaluationServerBean(){}

    public AuditTypeCritereEvaluationServerBean(AuditTypeCritereEvaluation entity) throws PlatformException {
        super(entity);
    }

    @Override
    protected void init() {
        super.init();
        // fill appends to this list instead of replacing it, so the list must exist before fill
        // runs.
        this.evaluations = new ArrayList<>();
    }

    @Override
    protected AuditTypeCritereEvaluation getEntity() {
        return new AuditTypeCritereEvaluation();
    }

    @Override
    public void fill(AuditTypeCritereEvaluation entity) throws PlatformException {
        super.fill(entity);
        this.label = entity.getLabel();
        // The entity must have a type, or this line throws NullPointerException.
        this.typeCritereEvaluation = entity.getTypeCritereEvaluation().getId();
        Collection<AuditCritereEvaluation> evaluations = entity.getEvaluations();
        // A null collection and an empty collection both leave the child list as it was.
        if (evaluations != null && !evaluations.isEmpty()){
            for (AuditCritereEvaluation evaluation : evaluations){
                AuditCritereEvaluationServerBean bean = new AuditCritereEvaluationServerBean(evaluation);
                this.evaluations.add(bean);
            }
        }
    }

    @Override
    public AuditTypeCritereEvaluation create() throws PlatformException {
        AuditTypeCritereEvaluation result = super.create();
        result.setLabel(this.label);
        try {
            // A DatabaseException from this lookup or from a child's create is caught below and
            // logged, and the method then returns null instead of throwing, so callers must check
            // for null.
            if (typeCritereEvaluation != null) result.setTypeCritereEvaluation(TypeCritereEvaluationDAO.getInstance().findById(typeCritereEvaluation));
            for (AuditCritereEvaluationServerBean bean : evaluations){
                AuditCritereEvaluation evaluation = bean.create();
                // Each child is pointed at the new parent before it joins the parent's collection,
                // so the link is set on both sides.
                evaluation.setAuditTypeCritereEvaluation(result);
                result.getEvaluations().add(evaluation);
            }
        } catch (DatabaseException e) {
            mLogger.error("Error during generate bean from serverBean", e);
            result = null;
        }
        return result;
    }

    @Override
    public AuditTypeCritereEvaluation update(AuditTypeCritereEvaluation entity) throws PlatformException {
        if (entity == null) throw new IllegalArgumentException("AuditTypeCritereEvaluation can't be null");
        // The bean's uuid string is parsed on every call; a malformed string makes UUID.fromString
        // throw IllegalArgumentException before anything is saved.
        if (entity.getUuid().compareTo(UUID.fromString(uuid)) != 0)
            throw new IllegalArgumentException("The id of AuditTypeCritereEvaluation '"+entity.getId()
                    +"' is not the same as the id of AuditTypeCritereEvaluationServerBean "+this.uuid);

        entity.setIdOnServer(idOnServer);
        // The parent is saved before any child is updated.
        AuditTypeCritereEvaluationDAO.getInstance().saveSynchronized(entity);

        // Children are paired by UUID through a nested scan. With entity children A, B, C and
        // beans B, C, D, only B and C are updated, A stays as it is and D is ignored; the break
        // stops at the first matching bean.
        for (AuditCritereEvaluation evaluation : entity.getEvaluations()){
            for (AuditCritereEvaluationServerBean bean : evaluations){
                if (evaluation.getUuid().compareTo(UUID.fromString(bean.getUuid())) == 0){
                    bean.update(evaluation);
                    break;
                }
            }
        }
        return entity;
    }

    @Override
    protected AuditTypeCritereEvaluationDAO getInstanceDao() {
        return AuditTypeCritereEvaluationDAO.getInstance();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Long getTypeCritereEvaluation() {
        return typeCritereEvaluation;
    }

    public void setTypeCritereEvaluation(Long typeCritereEvaluation) {
        this.typeCritereEvaluation = typeCritereEvaluation;
    }

    public List<AuditCritereEvaluationServerBean> getEvaluations() {
        return evaluations;
    }

    public void setEvaluations(List<AuditCritereEvaluationServerBean> evaluations) {
        this.evaluations = evaluations;
    }
}
