/*
 * Shows the place information of an evaluation: the inherited fragment reloads the evaluation from
 * the database through reloadControl by the current control's id, then displays the text getInfos
 * returns.
 */
package com.seltaren.eezyclean.app.fragment.evaluation;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyclean.app.fragment.ctrl.AbstractInfosLieuFragment;
import com.seltaren.eezyclean.bean.evaluation.Evaluation;
import com.seltaren.eezyclean.database.dao.evaluation.EvaluationDAO;

/**
 * Fragment des informations sur le lieu d'une {@link Evaluation}
 */
public class InfosLieuFragment extends AbstractInfosLieuFragment<Evaluation>{

	@Override
	protected Evaluation reloadControl() throws PlatformException{
		return EvaluationDAO.getInstance().findById(this.mControl.getId());
	}
	
	@Override
	protected String getInfos(){
		return mControl.getInfoLieu();
	}
	
}
