package com.seltaren.eezyclean.app.activity.planning;

import android.graphics.Color;
import android.support.v13.app.FragmentTabHost;
import android.view.View;
import android.widget.TabHost;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.activities.EezyTabFragmentActivity;
import com.seltaren.eezyandroidlib.activities.widget.EezyFooterBarView;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.fragment.ctrl.ServiceListFragment;
import com.seltaren.eezyclean.app.fragment.planning.CreneauxFragment;
import com.seltaren.eezyclean.app.fragment.planning.ServiceListPlanningFragment;
import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.seltaren.eezyclean.helper.IntentHelper;

/**
 * Two tabs, services then slots ("créneaux"), with footer navigation between them. Tab order gives
 * indices 0 and 1, which the footer listener relies on.
 */
public class PlanningActivityTab extends EezyTabFragmentActivity implements ServiceListFragment.OnItemServiceSelectedListener {

	/* ---------- Instance ---------- */
	
	protected Service mService;

	protected AbstractTypeControl mTypeControl;

	/* ---------- Méthodes surchargées ---------- */

	private EezyFooterBarView.FooterBarViewListener mFooterBarViewListener = new EezyFooterBarView.FooterBarViewListener() {
		
		@Override
		public void onNextButtonClicked() {
			// Si on est pas sur le bouton fermer
			if (mTabHost.getCurrentTab() != mTabHost.getTabWidget().getChildCount() - 1) {
				nextTab();
			} else {
				finish();
			}
		}
		
		@Override
		public void onHomeButtonClicked() {
			// Redirection sur la page d'accueil
			redirectionActivity();
		}
		
		@Override
		public void onBackButtonClicked() {
			// Si on est suer le 1er tab, on ferme l'activité, sinon on se positionne sur le tab précédent
			if (mTabHost.getCurrentTab() == 0) {
				finish();
			} else {
				previousTab();
			}
		}
		
		// Logout is ignored on this screen.
		@Override
		public void onLogoutButtonClicked() {
			// Rien
		}
	};

	/**
	 * Ressource id du header bar.
	 * @return
	 */
	@Override
	protected Integer getHeaderBarResourceId() {
		return R.id.headerBarView;
	}

	/**
	 * Ressource id de la vue titre de l'activité, null = ne pas utiliser.
	 * @return
	 */
	@Override
	protected Integer getTitleBarResourceId() {
		return R.id.titleBarLayout;
	}

	/**
	 * Ressource id de la vue footer bar.
	 * null si aucune gestion de la footer bar view.
	 * @return
	 */
	@Override
	protected Integer getFooterBarViewResourceId() {
		return R.id.footerBarView;
	}

	/**
	 * Initialisation de l'UI.
	 */
	@Override
	protected void initUI() throws PlatformException {
		// Initialisation du footer bar
		mFooterBar.setOnClickListener(mFooterBarViewListener);
		mFooterBar.setNavigationButtonsVisibility(View.VISIBLE);
		mFooterBar.getGoBackButtonTitle().setText(getString(R.string.footer_button_back));
		mFooterBar.getGoNextButtonTitle().setText(getString(R.string.footer_button_next));
		mFooterBar.getGoNextButton().setVisibility(View.VISIBLE);
		mFooterBar.getGoBackButton().setVisibility(View.VISIBLE);
		
		// The tab host must be set up before addServiceTab and addPlanningTab. The order of those
		// two calls fixes the tab indices.
		mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		mTabHost.setup(getApplicationContext(), getFragmentManager(), android.R.id.tabcontent);
		mTabHost.setOnTabChangedListener(this);

		addServiceTab();
		addPlanningTab();
	}

	/**
	 * Initialisation du titre.
	 */
	@Override
	protected void initTitleBar() throws PlatformException {
		// mTypeControl is read from the session here, so it is only set once the title bar is
		// initialised.
		mTypeControl = EezyCleanSessionApplication.getInstance().getTypeControl();
		// Couleur, donnée par le processus
		String color = mTypeControl.getProcessus().getColor();
		// A null or empty colour keeps the default title background. Color.parseColor throws
		// IllegalArgumentException on a string it cannot parse.
		if (color != null && !color.isEmpty()) {
			mTitleBar.setBackgroundColor(Color.parseColor(color));
		}
		// Le titre est défini dans onLoadingFragment
		mTitleBar.setMandatoryVisibility(View.GONE);
	}
	
	/**
	 * Sous-classe de Application.
	 * @return
	 */
	@Override
	protected EezySessionApplication initSessionApplication() {
		return EezyCleanSessionApplication.getInstance();
	}

	/**
	 * Traitement en cas d'erreur.
	 */
	@Override
	protected void actionOnError() {
		;
	}	

	/**
	 * Traitement à execute sur le redirection.
	 */
	@Override
	protected void redirectionActivity() {
		startActivity(IntentHelper.getProcessusIntent(getApplicationContext()));
		finish();
	}
	
	/**
	 * Utilisé pour définir le background d'un tab.
	 * @param view
	 * @param result (null si rien n'a été rempli par l'utilisateur, true si ok, false si pas ok)  
	 */
	@Override
	protected void setTabBackground(View view, Boolean result) {
		// Three states: null means nothing was filled in, true means OK, and false means not OK.
		if (result == null) {
			// Valeur par défaut = transparent
			view.setBackgroundResource(R.drawable.tab_selector);	
		} else if (result) {
			// Fragment OK (ok=vert)
			view.setBackgroundResource(R.drawable.tab_in_success_selector);
		} else {			
			// Fragment non OK (=rouge)
			view.setBackgroundResource(R.drawable.tab_in_error_selector);
		}	
	}

	/**
	 * Selection du bon tab.
	 */
	@Override
	protected boolean selectTab() {
		// Without a chosen service, the services tab is forced; once one is set, the slots tab is
		// forced. Always returns true.
		if (mService == null) {
			mTabHost.setCurrentTabByTag("ctrl_service");
		} else {
			mTabHost.setCurrentTabByTag("ctrl_planning");
		}
		return true;
	}
	
	/**
	 * Traitement sur chargement du Fragment.
	 */
	@Override
	public void onLoadingFragment(String namefragment) {
		mTitleBar.setNameTitle(namefragment);
		mTitleBar.setHelpVisibility(View.GONE);
	}
	
	/* ---------- Méthodes privées ---------- */
	
	/**
	 * Ajout du tab des services.
	 */
	private void addServiceTab() {
		final TabHost.TabSpec tabSpec;
		tabSpec = mTabHost.newTabSpec("ctrl_service");
		// Empty label, so the tab shows its icon only.
		tabSpec.setIndicator("", getResources().getDrawable(R.drawable.service));
		addTab(tabSpec, ServiceListPlanningFragment.class, null, null);
	}

	/**
	 * Ajout du tab de la partie ("Créneaux").
	 */
	public void addPlanningTab() {
		final TabHost.TabSpec tabSpec;
		tabSpec = mTabHost.newTabSpec("ctrl_planning");
		tabSpec.setIndicator("", getResources().getDrawable(R.drawable.creneau));
		addTab(tabSpec, CreneauxFragment.class, null, null);
	}
	
	@Override
	public void onTabChanged(String tabId) {
			super.onTabChanged(tabId);

			// On the slots tab the next button reads "close", matching onNextButtonClicked, which
			// finishes on the last tab.
			if ("ctrl_planning".equals(mTabHost.getCurrentTabTag())) {
				mFooterBar.getGoNextButtonTitle().setText(getString(R.string.footer_button_close));
			} else {
				mFooterBar.getGoNextButtonTitle().setText(getString(R.string.footer_button_next));
			}

	}

	/**
	 * Sélection d'un service.
	 * @param service
	 * @param finishPartie
	 */
	@Override
	public void onServiceClick(Service service, boolean finishPartie) {
		// selectTab runs only on the first selection; later clicks only replace the stored
		// service. finishPartie is not used here.
		if(null == mService){
			selectTab();
		}
		mService = service;
	}

	/* ---------- Getters / Setters ---------- */
	
	public Service getService() {
		return mService;
	}

	@Override
	protected int getLayoutResourceId() {return R.layout.planning_activity; }
}
