/*
 * Flattens a SiteTypeEvaluation into its own id, a site id, a TypeEvaluation id and an active
 * flag. fill reads these from an entity. create builds a new SiteTypeEvaluation from them,
 * resolving the site through the library SiteDAO and the type through TypeEvaluationDAO. update
 * hands back its argument unchanged.
 */
package com.seltaren.eezyclean.service.bean.server.evaluation.audited;

import com.seltaren.eezyandroidlib.database.dao.SiteDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.evaluation.audited.SiteTypeEvaluation;
import com.seltaren.eezyclean.database.dao.evaluation.audited.TypeEvaluationDAO;

/**
 * This class provides data of {@link SiteTypeEvaluation}
 *
 */
public class SiteTypeEvaluationServerBean extends AbstractServerBean<SiteTypeEvaluation> {

    /**
     * This bean keeps the entity id itself, and create copies it, so the rebuilt object carries
     * the same id that fill read.
     */
    private Long id;

    private Long site;

    private Long typeEvaluation;

    private boolean active;

    public SiteTypeEvaluationServerBean() {
    }

    public SiteTypeEvaluationServerBean(SiteTypeEvaluation entity) throws PlatformException {
        super(entity);
    }

    @Override
    public void fill(SiteTypeEvaluation entity) {
        id = entity.getId();
        // Both links are dereferenced without a check, so fill needs an entity that has a site and
        // a type evaluation.
        site = entity.getSite().getId();
        typeEvaluation = entity.getTypeEvaluation().getId();
        active = entity.isActive();
    }

    @Override
    public SiteTypeEvaluation create() throws PlatformException {
        SiteTypeEvaluation newEntity = new SiteTypeEvaluation();
        newEntity.setActive(active);
        newEntity.setId(id);
        newEntity.setSite(SiteDAO.getInstance().findById(site));
        newEntity.setTypeEvaluation(TypeEvaluationDAO.getInstance().findById(typeEvaluation));
        return newEntity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSite() {
        return site;
    }

    public void setSite(Long site) {
        this.site = site;
    }

    public Long getTypeEvaluation() {
        return typeEvaluation;
    }

    public void setTypeEvaluation(Long typeEvaluation) {
        this.typeEvaluation = typeEvaluation;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Returns the given entity as is; none of the bean's fields are applied to it.
     */
    @Override
    public SiteTypeEvaluation update(SiteTypeEvaluation entity) {
        return entity;
    }
}
