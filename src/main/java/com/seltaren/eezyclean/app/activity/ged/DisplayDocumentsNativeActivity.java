package com.seltaren.eezyclean.app.activity.ged;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.activities.EezyDisplayPDFNativeActivity;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;

/**
 * Affichage d'un document PDF natif.
 *
 */
public class DisplayDocumentsNativeActivity extends EezyDisplayPDFNativeActivity {

    /* ---------- Méthodes protégées ---------- */

	/**
	 * Sous-classe de Application.
	 * @return
	 */
	@Override
	protected EezySessionApplication initSessionApplication() {
		// Ties this viewer to the EezyClean session application.
		return EezyCleanSessionApplication.getInstance();
	}
	
	/**
	 * Resource id de la vue header bar.
	 * @return
	 */
	@Override
    protected Integer getHeaderBarResourceId() {
		return R.id.headerBarView;
	}
	
	/**
	 * Resource id de la vue titre de l'activité, null = ne pas utiliser.
	 * @return
	 */
	@Override
    protected Integer getTitleBarResourceId() {
		// Null means no title bar is used, which matches the empty initTitleBar below.
		return null;
	}
	
	/**
	 * Resource id de la vue footer bar.
	 * null si aucune gestion de la footer bar view.
	 * @return
	 */
	@Override
	protected Integer getFooterBarViewResourceId() {
		return R.id.footerBarView;
	}
	
	/**
	 * Redirection pour le footer bar.
	 */
	@Override
	protected void redirectionActivity() {
		// The footer action only closes the viewer, returning to the screen that opened it.
		finish();
	}

	/**
	 * Traitement à effectuer sur la title bar.
	 */
	@Override
	protected void initTitleBar() {
		// Rien ici
	}
	
	/**
	 * Traitement à exécuter.
	 */
	@Override
	protected void initProcessus() {
		// Rien ici
	}

	/* ---------- Getters / Setters ---------- */
	
	/**
	 * Nom du parametre extra pour l'activité.
	 * @return
	 */
	@Override
	public String getExtraIntentPDF() {
		// Same extra key as DisplayDocumentsActivity, so a caller can open either viewer with the
		// same intent extra.
		return "displayPdfintent";
	}

	/* ---------- Méthodes surchargées ---------- */
	
	/**
	 * Layout.
	 * @return
	 */
	@Override
	protected int getLayoutResourceId() {
		// Layout for the native viewer, separate from activity_display_pdf.
		return R.layout.activity_display_pdf_native;
	}
	
}
