/*
 * Lists the controls still in progress for the current site, on top of the base list activity.
 * initUI takes the site from the session and sets up the header name and the footer.
 * createListAdapter passes that site, the session's process and the employee's permissions to
 * getAbstractControls, then wraps the result in a ControlAdapter. FinishedControlActivity
 * overrides getAbstractControls, the title and the layout to reuse this flow for finished
 * controls.
 */
package com.seltaren.eezyclean.app.activity;

import android.view.View;
import android.widget.ListAdapter;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.activities.EezyListActivity;
import com.seltaren.eezyandroidlib.activities.widget.EezyFooterBarView;
import com.seltaren.eezyandroidlib.database.dao.PermissionDAO;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.adapter.ControlAdapter;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.helper.IntentHelper;
import com.seltaren.eezyclean.helper.TypeControlHelper;

import java.util.List;

public class OnGoingControlActivity extends EezyListActivity
{	
    /**
     * Taken from the session in initUI and passed to the control query; it is protected so
     * subclasses query with the same site.
     */
    protected Site mSite;

    @Override
    public EezySessionApplication initSessionApplication() {
        return EezyCleanSessionApplication.getInstance();
    }

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_on_going_controls;
	}

    @Override
    protected Integer getHeaderBarResourceId() {
        return R.id.headerBarView;
    }

	@Override
	protected Integer getTitleBarResourceId() {
		return R.id.titleBarLayout;
	}

    @Override
	protected void initTitleBar() {
        mTitleBar.setNameTitle(getString(R.string.title_on_going_records));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.eezyRed));
	}

	@Override
	protected Integer getFooterBarViewResourceId() {
		return R.id.footerBarView;
	}

	@Override
	protected void initUI() throws PlatformException {
        mSite = EezyCleanSessionApplication.getInstance().getSite();

        Employee employee = EezyCleanSessionApplication.getInstance().getEmployee();
        mHeaderBar.setName(employee.getFirstName(), employee.getLastName(), mDisconnectClickedHandler);
        mFooterBar.setOnClickListener(footerBarViewListener);
        mFooterBar.setNavigationButtonsVisibility(View.VISIBLE);
        // Only backward navigation is offered: the next button is hidden, and home and back both
        // close the screen through redirectionActivityOnError.
        mFooterBar.getGoNextButton().setVisibility(View.GONE);
	}

	@Override
	protected void initProcessus() throws PlatformException {
	}

	/**
	 * Any error reported by the base class closes the screen.
	 */
	@Override
    protected void actionOnError() {
        finish();
    }
	
	@Override
	protected void reloadOnResume() {
	}

	@Override
    protected ListAdapter createListAdapter() throws PlatformException {
        // Permissions are read fresh from PermissionDAO for the session employee's id each time
        // the adapter is built; getAbstractControls then filters with them, the process and mSite.
        List<AbstractControl> abstractControls = getAbstractControls(EezyCleanSessionApplication.getInstance().getProcessus(), PermissionDAO.getInstance().findOfEmployee(EezyCleanSessionApplication.getInstance().getEmployee().getId()), mSite);
        return new ControlAdapter(this, R.layout.listitem_control, abstractControls);
    }

    /**
     * Override point for which kind of controls is listed; the finished-controls subclass replaces
     * only this query.
     */
    protected List<AbstractControl> getAbstractControls(Processus processus, List<Permission> permissions, Site site) throws DatabaseException {
    	return TypeControlHelper.getOnGoingAbstractControls(processus, permissions, site);
    }

	@Override
	public void redirectionActivityOnError() {
        finish();
    }

    /**
     * Bound to the header name: it starts the users list and finishes this activity.
     */
    private View.OnClickListener mDisconnectClickedHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(IntentHelper.getUsersIntent(getApplicationContext()));
            finish();
        }
    };


    /**
     * Home and back both just close this screen; logout and next do nothing here.
     */
    private EezyFooterBarView.FooterBarViewListener footerBarViewListener = new EezyFooterBarView.FooterBarViewListener() {
        @Override
        public void onHomeButtonClicked() {
            redirectionActivityOnError();
        }

        @Override
        public void onBackButtonClicked() {
            redirectionActivityOnError();
        }

        @Override
        public void onLogoutButtonClicked() {}

        @Override
        public void onNextButtonClicked() {}
    };
}
