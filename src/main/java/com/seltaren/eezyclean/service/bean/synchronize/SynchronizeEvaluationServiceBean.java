/*
 * Synchronizes an Evaluation: fill stores an EvaluationServerBean built from the entity in the
 * inherited data field, and update delegates to that wrapper, so fill must run beforehand.
 */
package com.seltaren.eezyclean.service.bean.synchronize;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBean;
import com.seltaren.eezyclean.bean.evaluation.Evaluation;
import com.seltaren.eezyclean.service.bean.server.evaluation.EvaluationServerBean;

public class SynchronizeEvaluationServiceBean extends AbstractServiceBean<EvaluationServerBean, Evaluation> {


    @Override
    public void fill(Evaluation entity) throws PlatformException {
        // Each call overwrites the previous wrapper, so update uses the bean from the latest fill.
        data = new EvaluationServerBean(entity);
    }

    @Override
    public Evaluation update(Evaluation entity) throws PlatformException {
        // Passes the server bean's returned Evaluation back unchanged.
        return data.update(entity);
    }

    @Override
    public void save() throws DatabaseException {

    }
}
