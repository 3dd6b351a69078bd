/*
 * An Android tab activity that takes the user through one audit: a year tab, a periodicity tab,
 * one tab per chapter of the audit, and a final result tab. The audit either arrives through the
 * launching Intent, and is reloaded from the DAOs, or is built from the user's picks in the year
 * and periodicity fragment callbacks, which create or resume the record and store it in the
 * session application. Once an audit is known, initCurrentAudit loads its chapters and adds the
 * remaining tabs. The footer buttons and onTabChanged read the same three fields
 * (periodicity-element audit, standalone audit, year) to decide navigation and whether the last
 * tab finishes the audit. The fields initUI reads are only set in initTypeAudit, which is reached
 * from initTitleBar, so initTitleBar has to run first for a launched audit to get its tabs.
 */
package com.seltaren.eezyclean.app.activity.audit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v13.app.FragmentTabHost;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.activities.EezyTabFragmentActivity;
import com.seltaren.eezyandroidlib.activities.widget.EezyFooterBarView;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.bean.PeriodiciteElementAuditBean;
import com.seltaren.eezyclean.app.bean.YearAuditBean;
import com.seltaren.eezyclean.app.fragment.audit.ChapitreFragment;
import com.seltaren.eezyclean.app.fragment.audit.PeriodiciteFragment;
import com.seltaren.eezyclean.app.fragment.audit.ResultFragment;
import com.seltaren.eezyclean.app.fragment.audit.YearAuditFragment;
import com.seltaren.eezyclean.bean.audit.Audit;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.Chapitre;
import com.seltaren.eezyclean.bean.audit.audited.TypeAudit;
import com.seltaren.eezyclean.database.dao.audit.AuditDAO;
import com.seltaren.eezyclean.database.dao.audit.AuditPeriodiciteElementDAO;
import com.seltaren.eezyclean.database.dao.audit.ChapitreDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeAuditDAO;
import com.seltaren.eezyclean.enumeration.audit.AuditState;
import com.seltaren.eezyclean.helper.AuditHelper;
import com.seltaren.eezyclean.helper.IntentHelper;

import java.util.GregorianCalendar;
import java.util.List;

public class AuditPeriodiciteElementActivityTab extends EezyTabFragmentActivity implements PeriodiciteFragment.PeriodiciteElementListener, YearAuditFragment.YearAuditListener {
	private final static Logger mLogger = Logger.getLogger(AuditPeriodiciteElementActivityTab.class);

	/**
	 * Periodicity-element audit being worked on; null until it is loaded from the Intent or chosen
	 * in the periodicity tab.
	 */
	private AuditPeriodiciteElement mAuditPeriodiciteElement;
	/**
	 * Standalone audit with no periodicity element, set from the Intent or when the user picks an
	 * entry with a negative id.
	 */
	private Audit mUnexpectedAudit;
	private TypeAudit mTypeAudit;
	private List<Chapitre> mChapitres;
	/**
	 * Chosen year; while it is null with no audit, only the year tab exists and selectTab keeps it
	 * selected.
	 */
	private YearAuditBean mYearAudit;
	
	@Override
	protected Integer getHeaderBarResourceId() {
		return R.id.headerBarView;
	}

	@Override
	protected Integer getTitleBarResourceId() {
		return R.id.titleBarLayout;
	}

	@Override
	protected Integer getFooterBarViewResourceId() {
		return R.id.footerBarView;
	}
	

	/**
	 * Loads the audit type before the title colour is read; on failure actionOnError clears the
	 * session chapter and closes the activity, and the early return avoids dereferencing a null
	 * mTypeAudit.
	 */
	@Override
	protected void initTitleBar() {
		try {
			this.initTypeAudit();
		} catch (PlatformException p) {
			mLogger.error(getApplicationContext(), "Error during init TypeAudit", p);
			actionOnError();
			return;
		}

		String titleColor = mTypeAudit.getProcessus().getColor();
		// A null or empty process colour leaves the title bar's default background.
		if (titleColor != null && !titleColor.isEmpty()) {
			mTitleBar.setBackgroundColor(Color.parseColor(titleColor));
		}

		mTitleBar.setMandatoryVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void setTabBackground(View view, Boolean isSuccess) {
		if (isSuccess == null) {
			view.setBackgroundResource(R.drawable.tab_selector);
		} else if (isSuccess) {
			view.setBackgroundResource(R.drawable.tab_in_success_selector);
		} else {
			view.setBackgroundResource(R.drawable.tab_in_error_selector);
		}
	}

	/**
	 * Callback used by fragments after loading
	 * @param title
	 */
	@Override
	public void onLoadingFragment(String title) {	
		mTitleBar.setNameTitle(title);
	}
	
	@Override
	public void onTabChanged(String tabId) {
		super.onTabChanged(tabId);
		
		if ((mUnexpectedAudit == null && mAuditPeriodiciteElement == null) || mTabHost.getCurrentTab() != mTabHost.getTabWidget().getChildCount() - 1) {
			if ((mUnexpectedAudit == null && mAuditPeriodiciteElement == null) || (mUnexpectedAudit != null && !mUnexpectedAudit.isFinished()) || (mAuditPeriodiciteElement != null && !mAuditPeriodiciteElement.isFinished())) {
				mFooterBar.getGoNextButton().setVisibility(View.VISIBLE);
				mFooterBar.getGoNextButtonTitle().setText(getString(R.string.footer_button_next));
			}
		} else {
			if ((mUnexpectedAudit != null && mUnexpectedAudit.isFinished()) || (mAuditPeriodiciteElement != null && mAuditPeriodiciteElement.isFinished())) {
				mFooterBar.getGoNextButton().setVisibility(View.INVISIBLE);
			} else {
				mFooterBar.getGoNextButton().setVisibility(View.VISIBLE);
				
				if ("ctrl_result".equalsIgnoreCase(mTabHost.getCurrentTabTag())) {
					mFooterBar.getGoNextButtonTitle().setText(getString(R.string.footer_button_terminate));
				}
			}			
		}
	}
	


	@Override
	protected void initUI() throws PlatformException {
		mFooterBar = (EezyFooterBarView) findViewById(R.id.footerBarView);
		mFooterBar.setOnClickListener(mFooterBarViewListener);
		mFooterBar.setNavigationButtonsVisibility(View.VISIBLE);

		mFooterBar.getGoNextButtonTitle().setText(getString(R.string.footer_button_next));
		mFooterBar.getGoNextButton().setVisibility(View.VISIBLE);
		mFooterBar.getGoBackButton().setVisibility(View.VISIBLE);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(getApplicationContext(), getFragmentManager(), android.R.id.tabcontent);
		mTabHost.setOnTabChangedListener(this);

		if ((mAuditPeriodiciteElement == null && mUnexpectedAudit == null) || (mAuditPeriodiciteElement != null && !mAuditPeriodiciteElement.isFinished()) || (mUnexpectedAudit != null && !mUnexpectedAudit.isFinished())) {
			mFooterBar.getGoBackButtonTitle().setText(getString(R.string.footer_button_back));
		} else {
			mFooterBar.getGoBackButtonTitle().setText(getString(R.string.footer_button_home));			
			mFooterBar.getGoNextButton().setVisibility(View.INVISIBLE);
		}

		addYearTab();

		if (mAuditPeriodiciteElement != null) {
			//si contrôle existe, on init l'année
			mYearAudit = new YearAuditBean((long)mAuditPeriodiciteElement.getAudit().getYear());

			addPeriodiciteTab();
			initCurrentAudit();
		} else if (mUnexpectedAudit != null) {
			mYearAudit = new YearAuditBean((long)mUnexpectedAudit.getYear());

			addPeriodiciteTab();
			initCurrentAudit();
		}
	}
	

	
	private EezyFooterBarView.FooterBarViewListener mFooterBarViewListener = new EezyFooterBarView.FooterBarViewListener() {
		@Override
		public void onNextButtonClicked() {
			if (mTabHost.getCurrentTab() != mTabHost.getTabWidget().getChildCount() - 1) {
				nextTab();
			} else if ((mUnexpectedAudit != null && !mUnexpectedAudit.isFinished()) || (mAuditPeriodiciteElement != null && !mAuditPeriodiciteElement.isFinished())) {
				try {
					Employee agent = EezyCleanSessionApplication.getInstance().getEmployee();
					Tablet tablet = EezyCleanSessionApplication.getInstance().getTablet();

					if (mUnexpectedAudit != null) {
						AuditDAO.getInstance().finishAudit(mUnexpectedAudit, agent, tablet);

					} else if (mAuditPeriodiciteElement != null) {
						AuditPeriodiciteElementDAO.getInstance().finishAuditPeriodiciteElement(mAuditPeriodiciteElement, agent, tablet);
					}

					AuditPeriodiciteElementActivityTab.this.finish();

				} catch (PlatformException p) {
					mLogger.error(getApplicationContext(), "Error during finish control", p);
				}
			} else if (mUnexpectedAudit == null && mAuditPeriodiciteElement == null) {
				if ("audit_year".equalsIgnoreCase(mTabHost.getCurrentTabTag()) && mYearAudit == null) {
					Toast.makeText(getApplicationContext(), R.string.audit_year_mandatory, Toast.LENGTH_LONG).show();
				} else if ("audit_periodicite".equalsIgnoreCase(mTabHost.getCurrentTabTag()) && mAuditPeriodiciteElement == null) {
					Toast.makeText(getApplicationContext(), R.string.audit_periodicite_mandatory, Toast.LENGTH_LONG).show();
				}
			} else {
				AuditPeriodiciteElementActivityTab.this.finish();
			}
		}

		@Override
		public void onHomeButtonClicked() {
			AuditPeriodiciteElementActivityTab.this.redirectionActivity();
		}

		@Override
		public void onBackButtonClicked() {
			if ((mUnexpectedAudit != null && !mUnexpectedAudit.isFinished()) || (mAuditPeriodiciteElement != null && !mAuditPeriodiciteElement.isFinished())) {
				if (mTabHost.getCurrentTab() == 0) {
					AuditPeriodiciteElementActivityTab.this.finish();
				} else {
					AuditPeriodiciteElementActivityTab.this.previousTab();
				}
			} else {
				AuditPeriodiciteElementActivityTab.this.finish();
			}

		}

		@Override
		public void onLogoutButtonClicked() {
		}
	};
	

	@Override
	protected void actionOnError() {
		EezyCleanSessionApplication.getInstance().clearChapitre();
		this.finish();
	}

	@Override
	public EezySessionApplication initSessionApplication() {
		return EezyCleanSessionApplication.getInstance();
	}


	/**
	 * load TypeAudit from Intent or Session
	 * @throws PlatformException 
	 */
	private void initTypeAudit() throws PlatformException {
		Long typeAuditId = null;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			AuditPeriodiciteElement auditPeriodiciteElement = extras.getParcelable("auditPeriodiciteElementID");
			if (auditPeriodiciteElement != null) {
				mAuditPeriodiciteElement = AuditPeriodiciteElementDAO.getInstance().findById(auditPeriodiciteElement.getId());
				if (mAuditPeriodiciteElement != null) {
					EezyCleanSessionApplication.getInstance().setAuditPeriodiciteElement(mAuditPeriodiciteElement);
					// The audit type is read from a freshly loaded parent audit rather than from
					// the element's embedded audit.
					typeAuditId = AuditDAO.getInstance().findById(mAuditPeriodiciteElement.getAudit().getId()).getTypeAudit().getId();
				} else {
					throw new PlatformException(50, "AuditPeriodiciteElement with id '" + auditPeriodiciteElement.getId() + "' not found");
				}
			} else {
				Audit audit = extras.getParcelable("auditID");
				if (audit != null) {
					mUnexpectedAudit = AuditDAO.getInstance().findById(audit.getId());
					if (mUnexpectedAudit != null) {
						EezyCleanSessionApplication.getInstance().setAudit(mUnexpectedAudit);
						typeAuditId = mUnexpectedAudit.getTypeAudit().getId();
					} else {
						throw new PlatformException(50, "Audit with id '" + audit.getId() + "' not found");					
					}
				}
			}
		} else {
			typeAuditId = EezyCleanSessionApplication.getInstance().getTypeControl().getId();
		}

		mTypeAudit = TypeAuditDAO.getInstance().findById(typeAuditId);
	}

	@Override
	public void redirectionActivity() {
		startActivity(IntentHelper.getProcessusIntent(getApplicationContext()));
		finish();
	}

	private void addYearTab() {
		TabHost.TabSpec ctrlTabSpec = mTabHost.newTabSpec("audit_year");
		ctrlTabSpec.setIndicator("", getResources().getDrawable(R.drawable.annee));

		// The bundle stays null when there is no audit yet, so the fragment gets no
		// "ctrlArgument".
		Bundle bundle = null;
		if (mAuditPeriodiciteElement != null) {
			bundle = new Bundle();
			bundle.putParcelable("ctrlArgument", mAuditPeriodiciteElement.getAudit());
		} else if (mUnexpectedAudit != null) {
			bundle = new Bundle();
			bundle.putParcelable("ctrlArgument", mUnexpectedAudit);
		}		

		addTab(ctrlTabSpec, YearAuditFragment.class, bundle, null);
	}

	private void addPeriodiciteTab() {
		TabHost.TabSpec ctrlTabSpec = mTabHost.newTabSpec("audit_periodicite");
		ctrlTabSpec.setIndicator("", getResources().getDrawable(R.drawable.periodicite));

		Bundle bundle = null;
		if (mAuditPeriodiciteElement != null) {
			bundle = new Bundle();
			bundle.putParcelable("ctrlArgument", mAuditPeriodiciteElement.getAudit());
		} else if (mUnexpectedAudit != null) {
			bundle = new Bundle();
			bundle.putParcelable("ctrlArgument", mUnexpectedAudit);
		}

		addTab(ctrlTabSpec, PeriodiciteFragment.class, bundle, null);
	}

	private void addChapitreTab(Chapitre itemCtrl) throws PlatformException {
		// The tag is "ctrl_item" plus the chapter's tablet id, which keeps chapter tabs distinct
		// from the fixed "audit_year", "audit_periodicite" and "ctrl_result" tags.
		TabHost.TabSpec ctrlTabSpec = mTabHost.newTabSpec("ctrl_item" + itemCtrl.getIdOnTablet());

		Drawable iconDrawable;
		
		// The fallback supplier icon is used both when the chapter has no icon name and when
		// FileHelper returns no drawable for it.
		if (itemCtrl.getIcon() != null && !itemCtrl.getIcon().isEmpty()) {
			iconDrawable = FileHelper.getDrawableIcon(itemCtrl.getIcon());
			if (iconDrawable == null) {
				iconDrawable = getResources().getDrawable(R.drawable.supplier);
			}
		}else {
			iconDrawable = getResources().getDrawable(R.drawable.supplier);

		}
		ctrlTabSpec.setIndicator("", iconDrawable);

		Bundle bundle = new Bundle();
		bundle.putParcelable("chapitreArgument", itemCtrl);

		addTab(ctrlTabSpec, ChapitreFragment.class, bundle, null);
	}

	@Override
	protected boolean selectTab() {
		if (mAuditPeriodiciteElement == null && mUnexpectedAudit == null && mYearAudit == null) {
			mTabHost.setCurrentTabByTag("audit_year");
		} else if (mAuditPeriodiciteElement == null && mUnexpectedAudit == null) {
			mTabHost.setCurrentTabByTag("audit_periodicite");
		} else if ((mAuditPeriodiciteElement != null && mAuditPeriodiciteElement.isFinished()) || (mUnexpectedAudit != null && mUnexpectedAudit.isFinished())) {
			mTabHost.setCurrentTabByTag("ctrl_result");
		}

		return true;
	}


	@Override
	public boolean onPeriodiciteElementClick(PeriodiciteElementAuditBean periodiciteAudit, boolean controlled) {
		try {
			if (periodiciteAudit.getId() < 0) {
				periodiciteAudit = null;
			}

			if (mAuditPeriodiciteElement == null && periodiciteAudit != null) {			
				if (mTypeAudit == null) {
					mLogger.error(getApplicationContext(), "Error : no type of control.", new PlatformException(50, "No type of control"));
				}
				
				final AuditPeriodiciteElement myPeriodiciteAudit = AuditPeriodiciteElementDAO.getInstance().findByYearAndTypeAuditAndPeriodiciteElement(mYearAudit.getId(), mTypeAudit, periodiciteAudit.getId());

				if (myPeriodiciteAudit == null) {
					mAuditPeriodiciteElement = AuditHelper.createAuditPeriodiciteElement(periodiciteAudit, mYearAudit);				
				} else {
					if (myPeriodiciteAudit.isFinished()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(AuditPeriodiciteElementActivityTab.this);
						builder.setTitle(R.string.audit_already_finished_title);
						builder.setMessage(R.string.audit_already_finished);
						builder.setPositiveButton(R.string.dialog_button_close, new DialogInterface.OnClickListener() {
							@Override	
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();	
							}
						});

						AlertDialog dialog = builder.create();
						dialog.show();

						return true;
					} else if (myPeriodiciteAudit.isOnGoing()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(AuditPeriodiciteElementActivityTab.this);
						builder.setTitle(R.string.audit_already_ongoing_title);
						builder.setMessage(R.string.audit_already_ongoing);
						builder.setNegativeButton(R.string.dialog_button_close, new DialogInterface.OnClickListener() {
							@Override	
							public void onClick(DialogInterface dialog, int which) {									
								dialog.dismiss();
							}
						});
						
						builder.setPositiveButton(R.string.dialog_button_validate, new DialogInterface.OnClickListener() {
							@Override	
							public void onClick(DialogInterface dialog, int which) {									
								EezyCleanSessionApplication.getInstance().setAuditPeriodiciteElement(myPeriodiciteAudit);
								// Resuming hands the work to the chapter activity, so this tab
								// activity closes instead of adding chapter tabs.
								startActivity(IntentHelper.getChapitreIntent(getApplicationContext(), myPeriodiciteAudit.getAudit(), myPeriodiciteAudit));
								AuditPeriodiciteElementActivityTab.this.finish();

								dialog.dismiss();
							}
						});
						
						AlertDialog dialog = builder.create();
						dialog.show();
						
						return true;
					} else if (myPeriodiciteAudit.getState() == AuditState.A_TRAITER) {
						myPeriodiciteAudit.setState(AuditState.EN_COURS);
						myPeriodiciteAudit.setCreationDate(new GregorianCalendar().getTime());

						mAuditPeriodiciteElement = AuditPeriodiciteElementDAO.getInstance().createOrUpdate(myPeriodiciteAudit);
					}
				}

				// The field is still null here when the record found is in a state that none of
				// the branches above handles.
				if (mAuditPeriodiciteElement == null) {
					mLogger.error("error init audit", new DatabaseException(22, "error init audit"));
				}

				EezyCleanSessionApplication.getInstance().setAuditPeriodiciteElement(mAuditPeriodiciteElement);
				initCurrentAudit();
			} else if (periodiciteAudit == null) {
				mUnexpectedAudit = AuditHelper.createAudit(null, mYearAudit);
				EezyCleanSessionApplication.getInstance().setAudit(mUnexpectedAudit);

				initCurrentAudit();
			} 

		} catch (PlatformException pe) {
			mLogger.error("database error", pe);
		}

		return false;		
	}
	
	/**
	 * Generate tabs from chapitres, then the result tab
	 */
	private void addChapitres() {
		for (int index = 0 ; index < mChapitres.size() ; index++) {
			try {
				addChapitreTab(mChapitres.get(index));
			} catch (PlatformException pe) {
				mLogger.error("error adding chapitre tab", pe);
			}
		}

		this.addResultTab();

		selectTab();
	}

	private void addResultTab() {
		TabHost.TabSpec ctrlTabSpec = mTabHost.newTabSpec("ctrl_result");
		ctrlTabSpec.setIndicator("", getResources().getDrawable(R.drawable.recapitulatif));

		Bundle bundle = null;
		if (mAuditPeriodiciteElement != null) {
			bundle = new Bundle();
			bundle.putParcelable("ctrlArgument", mAuditPeriodiciteElement.getAudit());
		} else if (mUnexpectedAudit != null) {
			bundle = new Bundle();
			bundle.putParcelable("ctrlArgument", mUnexpectedAudit);
		}

		addTab(ctrlTabSpec, ResultFragment.class, bundle, null);
	}

	private void initCurrentAudit() {
		// A periodicity element's parent audit takes precedence over the standalone audit; with
		// neither, no chapter tabs are added.
		try {
			Audit audit = null;
			
			if (mAuditPeriodiciteElement != null) {
				audit = mAuditPeriodiciteElement.getAudit();
			} else {
				audit = mUnexpectedAudit;
			}

			if (audit != null) {
				mChapitres = ChapitreDAO.getInstance().findByAudit(audit);				
				this.addChapitres();
			}

		} catch (PlatformException pe) {
			mLogger.error("database error", pe);
		}
	}
	
	@Override
	public void onYearAuditClick(YearAuditBean yearBean, boolean controlled) {
		if (mYearAudit == null) {
			addPeriodiciteTab();
			selectTab();
		}
		
		mYearAudit = yearBean;
	}

	public AuditPeriodiciteElement getAuditPeriodiciteElement() {
		return mAuditPeriodiciteElement;
	}
	
	public Audit getUnexpectedAudit() {
		return mUnexpectedAudit;
	}
	
	public YearAuditBean getYearAudit() {
		return mYearAudit;
	}
	
	public TypeAudit getTypeAudit() {
		return mTypeAudit;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.audit_activity;
	}

}
