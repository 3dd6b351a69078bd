/*
 * Builds a new control step by step: agent, service and place-type tabs are added one after
 * another by Next, and each must hold a selection before the control is created. Selections come
 * in through the list fragments' listener callbacks and are stored in mAgent, mService and
 * mTypeLieu. Once a control exists, initCurrentControl copies those values back from it and loads
 * its parties. It then adds an optional infos-lieu tab, one tab per party and a result tab.
 * selectTab picks the first tab still needing input, in a fixed order of priority.
 */
package com.seltaren.eezyclean.app.activity.ctrl;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyFragment;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.fragment.ctrl.AbstractInfosLieuFragment;
import com.seltaren.eezyclean.app.fragment.ctrl.AgentListFragment;
import com.seltaren.eezyclean.app.fragment.ctrl.LieuListFragment;
import com.seltaren.eezyclean.bean.AbstractCustomControl;
import com.seltaren.eezyclean.bean.AbstractCustomTypeControl;
import com.seltaren.eezyclean.bean.common.Agent;
import com.seltaren.eezyclean.bean.ctrl.Partie;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.seltaren.eezyclean.bean.site.audited.TypeLieu;

import java.sql.SQLException;
import java.util.List;

public abstract class AbstractControlServiceLieuAgentActivityTab<C extends AbstractCustomControl, T extends AbstractCustomTypeControl>
		extends AbstractControlServiceActivityTab<C, T> implements AgentListFragment.OnItemUserSelectedListener,
		LieuListFragment.OnItemLieuSelectedListener, AbstractInfosLieuFragment.OnInfosLieuListener {

	protected TypeLieu mTypeLieu;
	protected Agent mAgent;

	/**
	 * These flags record which selection tabs already exist, so that Next adds each one at most
	 * once.
	 */
	protected boolean mExistLieuTab = false;
	protected boolean mExistAgentTab = false;
	private boolean asInfoLieuTab = false;
	/**
	 * Set only when at least one party tab was added, which keeps selectTab's mParties.get(0) away
	 * from an empty list.
	 */
	private boolean asParties = false;
	private static final Logger mLogger = Logger.getLogger(AbstractControlServiceLieuAgentActivityTab.class);
	private List<? extends Partie> mParties;

	@Override
	protected boolean selectTab() {
		// Checks run in order: finished goes to result, then a missing mandatory agent, service or
		// place type, then infos-lieu, then the first party. For example, a new control whose type
		// needs an agent and has none opens on "ctrl_agent".
		if (mControl != null && mControl.isFinished()) {
			mTabHost.setCurrentTabByTag("ctrl_result");
			return true;
		} else if (mControl == null && mTypeControl.isMandatoryAgent() && mAgent == null) {
			mTabHost.setCurrentTabByTag("ctrl_agent");
			return true;
		} else if (mControl == null && mService == null) {
			mTabHost.setCurrentTabByTag("ctrl_service");
			return true;
		} else if (mControl == null && mTypeLieu == null) {
			mTabHost.setCurrentTabByTag("ctrl_lieu");
			return true;
		} else if (mControl != null && mControl.isMandatoryInfoLieu() && this.asInfoLieuTab) {
			mTabHost.setCurrentTabByTag("ctrl_infos_lieu");
			return true;
		} else if (this.asParties) {
			Partie partie = mParties.get(0);
			mTabHost.setCurrentTabByTag("ctrl_item" + partie.getIdOnTablet());
			return true;
		} else
			return false;
	}

	@Override
	protected void initTabs() {
		// A new control whose type requires an agent starts with only the agent tab, and Next adds
		// service and place later. An existing control gets the agent tab if it requires one, plus
		// the service and place tabs.
		if ((mControl == null && mTypeControl.isMandatoryAgent()) || (mControl != null && mControl.isMandatoryAgent()))
			addEmployeeTab();

		if (mControl != null || (mControl == null && !mTypeControl.isMandatoryAgent()))
			addServiceTab();

		if (mControl != null)
			addLieuTab();
	}

	public void addInfoLieuTab() {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec("ctrl_infos_lieu");
		tabSpec.setIndicator("", getResources().getDrawable(R.drawable.informations));

		Bundle bundle = new Bundle();
		// The fragment receives the control under "ctrlArgument".
		bundle.putParcelable("ctrlArgument", this.mControl);
		addTab(tabSpec, getInfoLieuFragmentClass(), bundle, null);

		this.asInfoLieuTab = true;
	}

	protected void addLieuTab() {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec("ctrl_lieu");
		tabSpec.setIndicator("", getResources().getDrawable(R.drawable.lieu));
		addTab(tabSpec, LieuListFragment.class, null, null);
		mExistLieuTab = true;
	}

	protected void addEmployeeTab() {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec("ctrl_agent");
		tabSpec.setIndicator("", getResources().getDrawable(R.drawable.agent));
		addTab(tabSpec, AgentListFragment.class, null, null);
		mExistAgentTab = true;
	}

	@Override
	protected void nextFooterClicked() {
		// check if it is the service tab and on
		// service is mandatory
		if ("ctrl_service".equalsIgnoreCase(mTabHost.getCurrentTabTag()) && mService == null) {
			Toast.makeText(this.getApplicationContext(), R.string.ctrl_service_mandatory, Toast.LENGTH_LONG).show();
		} else if ("ctrl_agent".equalsIgnoreCase(mTabHost.getCurrentTabTag()) && mAgent == null) {
			Toast.makeText(this.getApplicationContext(), R.string.ctrl_agent_mandatory, Toast.LENGTH_LONG).show();
		} else if ("ctrl_lieu".equalsIgnoreCase(mTabHost.getCurrentTabTag()) && mTypeLieu == null) {
			Toast.makeText(this.getApplicationContext(), R.string.ctrl_lieu_mandatory, Toast.LENGTH_LONG).show();
		} else if (!mExistAgentTab && mTypeControl.isMandatoryAgent()) {
			addEmployeeTab();
			selectTab();
		} else if (!mExistServiceTab) {
			addServiceTab();
			selectTab();
		} else if (!mExistLieuTab) {
			addLieuTab();
			selectTab();
		} else {
			try {
				// Create persistent control
				this.mControl = createControl();
				// Add control to session application
				EezyCleanSessionApplication.getInstance().setControl(this.mControl);
				// Permit to init UI in foreground
				initCurrentControl();
			} catch (PlatformException e) {
				mLogger.error("database error", e);
				Toast.makeText(getApplicationContext(), "database error", Toast.LENGTH_LONG).show();
			} catch (SQLException e) {
				// SQL failures are wrapped as PlatformException code 22 for logging; the screen
				// stays as it was and the user is told.
				mLogger.error("database error", new PlatformException(22, "database error", e));
				Toast.makeText(getApplicationContext(), "database error", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onUserClick(Agent userSelected, boolean needToGoToTheLieuTab) {
		this.mAgent = userSelected;
	}

	@Override
	public void onServiceClick(Service serviceSelected, boolean needToGoToTheLieuTab) {
		this.mService = serviceSelected;
	}

	@Override
	public boolean onLieuClick(TypeLieu typeLieu, boolean needToGoToTheLieuTab) {
		this.mTypeLieu = typeLieu;

		// Always accepts the place type.
		return true;
	}

	public TypeLieu getTypeLieu() {
		return mTypeLieu;
	}

	public Agent getAgent() {
		return mAgent;
	}

	@Override
	protected void initCurrentControl() {
		try {
			if (mControl != null) {
				// Selections are copied from the control, so selectTab's "missing choice" checks
				// do not hold once a control exists.
				this.mAgent = mControl.getAgent();
				this.mService = mControl.getService();
				this.mTypeLieu = mControl.getTypeLieu();
				this.mParties = getParties();

				// if control is on edition, we must complete Information locaux tab
				if (mControl.isMandatoryInfoLieu()) {
					// Added before the party tabs, so the infos-lieu tab comes ahead of them in
					// tab order.
					addInfoLieuTab();
					selectTab();
				}

				addPartie();

				// addPartie has already called selectTab once; when infos-lieu is mandatory, that
				// call picks the infos-lieu tab.
				if (!mControl.isMandatoryInfoLieu())
					this.selectTab();

			}
		} catch (PlatformException e) {
			mLogger.error("database error", e);
		}
	}

	private void addPartie() {

		// Each party gets a tab, and the result tab always follows them, even when the list is
		// empty.
		for (int i = 0; i < this.mParties.size(); i++) {
			addPartieTab(mParties.get(i));
			asParties = true;
		}
		
		//add result tabs
		addResultTab();
		
		this.selectTab();
	}

	private void addPartieTab(Partie partie) {
		// Party tabs are tagged "ctrl_item" plus the tablet id, for example "ctrl_item7" for id 7,
		// and selectTab looks them up by the same tag.
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec("ctrl_item" + partie.getIdOnTablet());
		Drawable drawableIcon = getResources().getDrawable(R.drawable.supplier);

		// A party's own icon is used when its path is non-empty and FileHelper can load it;
		// otherwise the supplier drawable is kept.
		if (partie.getIcon() != null && !partie.getIcon().isEmpty()) {
			drawableIcon = FileHelper.getDrawableIcon(partie.getIcon());
			if (drawableIcon == null)
				drawableIcon = getResources().getDrawable(R.drawable.supplier);
		}

		tabSpec.setIndicator("", drawableIcon);

		Bundle bundle = new Bundle();
		bundle.putParcelable("partieArgument", partie);
		addTab(tabSpec, this.getPartieFragmentClass(), bundle, null);
	}

	private void addResultTab() {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec("ctrl_result");
		tabSpec.setIndicator("", getResources().getDrawable(R.drawable.recapitulatif));

		// Without a control, the result fragment gets no arguments.
		Bundle bundle = null;
		if (mControl != null) {
			bundle = new Bundle();
			bundle.putParcelable("ctrlArgument", mControl);
		}
		addTab(tabSpec, getResultFragmentClass(), bundle, null);
	}

	@Override
	public void onInfosLieu(String info) {
		try {
			((AbstractCustomControl) this.mControl).setInfoLieu(info);
			// Add informations for lieu
			this.saveControl();
		} catch (PlatformException e) {
			mLogger.error(this, "Error during save evaluation", e);
		}
	}

	protected abstract Class<? extends EezyFragment> getInfoLieuFragmentClass();

	protected abstract AbstractCustomControl saveControl() throws PlatformException;

	protected abstract List<? extends Partie> getParties() throws PlatformException;
	
	protected abstract Class<? extends EezyFragment> getPartieFragmentClass();

	protected abstract Class<? extends EezyFragment> getResultFragmentClass();

}
