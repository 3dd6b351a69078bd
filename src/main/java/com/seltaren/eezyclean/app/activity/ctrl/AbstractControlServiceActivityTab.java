/*
 * Adds a service-selection tab to the control screen and makes a service mandatory before Next can
 * go on. The chosen service is kept in mService, which ServiceListFragment callbacks set, and Back
 * leaves the screen from the first tab.
 */
package com.seltaren.eezyclean.app.activity.ctrl;

import android.widget.TabHost;
import android.widget.Toast;

import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.fragment.ctrl.ServiceListFragment;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.bean.site.audited.Service;

public abstract class AbstractControlServiceActivityTab<C extends AbstractControl, T extends AbstractTypeControl>
		extends AbstractControlActivityTab<C, T> implements ServiceListFragment.OnItemServiceSelectedListener {

	protected Service mService;

	/**
	 * Set by addServiceTab so that nextFooterClicked adds the tab only once.
	 */
	protected boolean mExistServiceTab = false;

	@Override
	protected boolean selectTab() {
		if (super.selectTab()) {
			return true;
		} else if (mControl == null && mService == null) {
			mTabHost.setCurrentTabByTag("ctrl_service");
			return false;
		} else
			return false;
	}

	@Override
	protected void initTabs() {
		addServiceTab();
	}

	protected void addServiceTab() {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec("ctrl_service");
		tabSpec.setIndicator("", getResources().getDrawable(R.drawable.service));
		addTab(tabSpec, ServiceListFragment.class, null, null);
		mExistServiceTab = true;
	}

	@Override
	protected void nextFooterClicked() {
		// check if it is the service tab and on
		// service is mandatory
		if (mTabHost.getCurrentTabTag().equalsIgnoreCase("ctrl_service") && mService == null) {
			Toast.makeText(this.getApplicationContext(), R.string.ctrl_service_mandatory, Toast.LENGTH_LONG).show();
		} else if (!mExistServiceTab) {
			addServiceTab();
			selectTab();
		}else
			finish();
	}

	@Override
	protected void backFooterClicked() {
		// For a finished control, and on the first tab, Back closes the screen; elsewhere it moves
		// one tab back.
		if (mControl != null && mControl.isFinished()) {
			finish();
		} else if (mTabHost.getCurrentTab() == 0) {
			this.finish();
		} else {
			this.previousTab();
		}
	}

	public Service getService() {
		return mService;
	}

}
