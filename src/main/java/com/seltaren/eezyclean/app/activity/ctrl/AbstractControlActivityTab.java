/*
 * Runs a tabbed screen for one control and its control type: it loads both, sets up the tab host
 * and footer bar, and passes footer clicks to the hooks that subclasses implement. initTitleBar
 * fills mControl and mTypeControl from the intent's parcelled control or, with no extras, from the
 * session. initUI reads those fields to choose the footer state, so both depend on initTitleBar
 * having run first. A finished control is shown read-only, opens on the "ctrl_result" tab and has
 * no Next button. onTabChanged keeps the Next button's visibility and title in step with the
 * current tab.
 */
package com.seltaren.eezyclean.app.activity.ctrl;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v13.app.FragmentTabHost;
import android.view.View;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.activities.EezyTabFragmentActivity;
import com.seltaren.eezyandroidlib.activities.widget.EezyFooterBarView;
import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizableDao;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.database.dao.AbstractTypeControlDAO;

import java.sql.SQLException;

/**
 * C is the control bean and T its type; subclasses provide the DAOs that load both.
 */
public abstract class AbstractControlActivityTab<C extends AbstractControl, T extends AbstractTypeControl>
		extends EezyTabFragmentActivity {
	private static final Logger mLogger = Logger.getLogger(AbstractControlActivityTab.class);
	/**
	 * Null while a new control is still being set up, and reloaded from its DAO before it is
	 * finished.
	 */
	protected C mControl;
	protected T mTypeControl;

	/**
	 * Home and Back are handed to redirectionActivity and backFooterClicked; Logout does nothing
	 * on this screen.
	 */
	private EezyFooterBarView.FooterBarViewListener mFooterBarViewListener = new EezyFooterBarView.FooterBarViewListener() {

		@Override
		public void onNextButtonClicked() {
			// Next on any tab but the last moves forward. With 4 tabs, index 3 equals 4 - 1, so it
			// is the last tab. There an unfinished control is finished, and a null or finished
			// control falls to nextFooterClicked.
			if (mTabHost.getCurrentTab() != mTabHost.getTabWidget().getChildCount() - 1) {
				AbstractControlActivityTab.this.nextTab();
			} else {
				if (mControl != null && !mControl.isFinished())
					try {
						// The database copy replaces the in-memory control, so finishControl works
						// on what was stored and not on the instance loaded at start.
						mControl = getControlDao().findById(mControl.getId());// refresh
																					// control
																					// to
																					// be
																					// save
																					// on
																					// aspect
																					// of
																					// end

						// Finish control
						finishControl();
					} catch (PlatformException e) {
						// The error is only logged, so the control stays unfinished and the screen
						// does not change.
						mLogger.error(getApplicationContext(), "Error during finish control", e);
					}
				else
					AbstractControlActivityTab.this.nextFooterClicked();
			}
		}

		@Override
		public void onHomeButtonClicked() {
			redirectionActivity();
		}

		@Override
		public void onBackButtonClicked() {
			backFooterClicked();
		}

		@Override
		public void onLogoutButtonClicked() {
			// useless in this page
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// useless
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUI() throws PlatformException {
		mFooterBar.setOnClickListener(mFooterBarViewListener);
		// Unlike the other two buttons, Next may be hidden again further down and in onTabChanged.
		mFooterBar.setNavigationButtonsVisibility(View.VISIBLE);
		mFooterBar.getGoNextButtonTitle().setText(this.getString(R.string.footer_button_next));
		// modify visibility of the footer
		mFooterBar.getGoNextButton().setVisibility(View.VISIBLE);
		mFooterBar.getGoBackButton().setVisibility(View.VISIBLE);

		// Init tabs
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab call made by initTabs.
		mTabHost.setup(this.getApplicationContext(), getFragmentManager(), android.R.id.tabcontent);
		// add listener to listen when it changes page
		mTabHost.setOnTabChangedListener(this);

		// A finished control is read-only: Back is retitled home and Next is hidden for the whole
		// screen.
		if (mControl != null && mControl.isFinished()) {
			mFooterBar.getGoBackButtonTitle().setText(this.getString(R.string.footer_button_home));
			mFooterBar.getGoNextButton().setVisibility(View.INVISIBLE);
		} else {
			mFooterBar.getGoBackButtonTitle().setText(this.getString(R.string.footer_button_back));
		}

		initTabs();
		// init fragment if control already exist
		if (mControl != null) {
			// The control goes into the session before initCurrentControl adds the tabs that
			// depend on it.
			EezyCleanSessionApplication.getInstance().setControl(mControl);
			initCurrentControl();
		}
	}

	@Override
	public EezySessionApplication initSessionApplication() {
		return EezyCleanSessionApplication.getInstance();
	}

	@Override
	protected boolean selectTab() {
		// Returns true after choosing the result tab for a finished control. Otherwise it returns
		// false and leaves the choice of tab to subclass rules.
		if (mControl != null && mControl.isFinished()) {
			mTabHost.setCurrentTabByTag("ctrl_result");
			// not init
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void setTabBackground(View view, Boolean success) {
		// A null success gives the neutral background, true the success one and false the error
		// one.
		if (success == null)
			view.setBackgroundResource(R.drawable.tab_selector);
		else if (success)
			view.setBackgroundResource(R.drawable.tab_in_success_selector);
		else
			view.setBackgroundResource(R.drawable.tab_in_error_selector);
	}

	/**
	 * When we load a fragment, change name title
	 */
	@Override
	public void onLoadingFragment(String tag) {
		mTitleBar.setNameTitle(tag);
		mTitleBar.setHelpVisibility(View.GONE);
	}

	@Override
	protected void actionOnError() {
		// Useless
	}

	@Override
	/**
	 * Used to hide or display button NEXT.
	 * Test to see if the next button is invisible 
	 */
	public void onTabChanged(String tabId) {
		super.onTabChanged(tabId);
		// On the last tab, Next is hidden for a finished control. For an unfinished one it is
		// shown, and retitled "terminate" when that tab is "ctrl_result". On other tabs, the
		// "next" title comes back only while no finished control is loaded.
		if (mControl != null && mTabHost.getCurrentTab() == mTabHost.getTabWidget().getChildCount() - 1) {
			if (mControl.isFinished()) {
				this.mFooterBar.getGoNextButton().setVisibility(View.INVISIBLE);
			} else {
				this.mFooterBar.getGoNextButton().setVisibility(View.VISIBLE);
				// check if it is the result tabs
				if (mTabHost.getCurrentTabTag().equalsIgnoreCase("ctrl_result")) {
					this.mFooterBar.getGoNextButtonTitle().setText(this.getString(R.string.footer_button_terminate));
				}
			}
		} else if (mControl == null || !mControl.isFinished()) {
			this.mFooterBar.getGoNextButton().setVisibility(View.VISIBLE);
			this.mFooterBar.getGoNextButtonTitle().setText(this.getString(R.string.footer_button_next));
		}
	}

	@Override
	public void redirectionActivity() {
		finish();
	}

	@Override
	protected void initTitleBar() throws PlatformException {
		// init control
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			// Only the id of the parcelled control is used; the control and its type are then
			// fetched through the DAOs.
			AbstractControl parcelledControl = b.getParcelable("ctrlContradictoireID");
			if (parcelledControl != null) {
				mControl = getControlDao().findById(parcelledControl.getId());
				Long typeCtrlId = mControl.getTypeControl().getId();

				mTypeControl = getTypeControlDao().findById(typeCtrlId);
			} else {
				// Only a toast is shown, and mControl keeps its current value.
				Toast.makeText(this.getApplicationContext(), "Intent argument of control not found", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			// With no extras, a new control is being started, so its type comes from the session.
			mTypeControl = (T) EezyCleanSessionApplication.getInstance().getTypeControl();
		}

		// A colour such as "#FF0000" is parsed and applied; a null or empty value keeps the
		// default header background.
		String color = mTypeControl.getProcessus().getColor();
		// init background color of header bar
		if (color != null && !color.isEmpty())
			mTitleBar.setBackgroundColor(Color.parseColor(color));

		mTitleBar.setMandatoryVisibility(View.GONE);
	}

	protected abstract void backFooterClicked();

	protected abstract void initTabs();

	protected abstract void nextFooterClicked();

	protected abstract void initCurrentControl();

	/**
	 * Called from Next on the last tab, only for a loaded control that is not yet finished.
	 */
	public abstract void finishControl() throws PlatformException;

	/**
	 * Subclasses call this once all mandatory choices are made, to create and store the control.
	 */
	public abstract C createControl() throws PlatformException, SQLException;

	public AbstractControl getControl() {
		return mControl;
	}

	public AbstractTypeControl getTypeControl() {
		return mTypeControl;
	}

	public abstract BaseSynchronizableDao<C> getControlDao();

	public abstract AbstractTypeControlDAO<T> getTypeControlDao();

}
