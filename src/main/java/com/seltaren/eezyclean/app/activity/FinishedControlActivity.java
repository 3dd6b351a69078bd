/*
 * Reuses the on-going controls list screen to show finished controls. It swaps the query for
 * TypeControlHelper's finished-controls query and changes the title text, title colour and layout.
 * Header, footer and list handling come unchanged from OnGoingControlActivity.
 */
package com.seltaren.eezyclean.app.activity;

import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.helper.TypeControlHelper;

import java.util.List;

public class FinishedControlActivity extends OnGoingControlActivity {
	@Override
	protected List<AbstractControl> getAbstractControls(Processus processus, List<Permission> permissions, Site site) throws DatabaseException {
		return TypeControlHelper.getFinishedAbstractControls(processus, permissions, site);
	}

	@Override
	protected void initTitleBar() {
        mTitleBar.setNameTitle(getString(R.string.title_finished_records));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.finished_button_background));
    }

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_finished_controls;
	}
}
