/*
 * Supplies the shared location-info fragment with a Declaration, re-reading the current control
 * from its DAO and showing the value returned by getLieu().
 */
package com.seltaren.eezyclean.app.fragment.declaration;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyclean.app.fragment.ctrl.AbstractInfosLieuFragment;
import com.seltaren.eezyclean.bean.declaration.Declaration;
import com.seltaren.eezyclean.database.dao.declaration.DeclarationDAO;

/**
 * UI to display location declaration informations.
 */
public class InfosLieuFragment extends AbstractInfosLieuFragment<Declaration> {

	@Override
	protected Declaration reloadControl() throws PlatformException {
		// The control is looked up again by the id of the in-memory mControl, so the result
		// reflects the stored row rather than the copy already held.
		return DeclarationDAO.getInstance().findById(mControl.getId());
	}

	@Override
	protected String getInfos() {
		return mControl.getLieu();
	}	

}
