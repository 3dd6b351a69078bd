/*
 * Shows place information for a ControleContradictoire, reloading the control by id from
 * ControleContradictoireDAO and reading its info text.
 */
package com.seltaren.eezyclean.app.fragment.ctrlcont;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyclean.app.fragment.ctrl.AbstractInfosLieuFragment;
import com.seltaren.eezyclean.bean.ctrlcont.ControleContradictoire;
import com.seltaren.eezyclean.database.dao.ctrlcont.ControleContradictoireDAO;

public class InfosLieuFragment extends AbstractInfosLieuFragment<ControleContradictoire> {
	
	/**************************************************************************
	 *  M E T H O D S
	 **************************************************************************/

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected ControleContradictoire reloadControl() throws PlatformException {
		// Returns null when the DAO no longer holds a control with this id.
		return ControleContradictoireDAO.getInstance().findById(mControl.getId());
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected String getInfos() {
		return mControl.getInfoLieu();
	}

}
