/*
 * Ends an init or update with a bean whose injectDataToSave writes nothing, so no data is saved at
 * this step.
 */
package com.seltaren.eezyclean.service.bean.audited;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.service.bean.InitOrUpdateSuccessfulServiceBean;

public class InitUpdateSuccessfulServiceBean extends InitOrUpdateSuccessfulServiceBean {

	public InitUpdateSuccessfulServiceBean() {
		super();
	}

	@Override
	protected void injectDataToSave() throws DatabaseException {
		// NO-OP
	}
}
