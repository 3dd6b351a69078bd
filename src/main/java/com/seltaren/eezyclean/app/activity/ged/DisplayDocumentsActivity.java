package com.seltaren.eezyclean.app.activity.ged;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.activities.EezyDisplayPDFActivity;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;

/**
 * Affichage d'un document PDF.
 */
public class DisplayDocumentsActivity extends EezyDisplayPDFActivity {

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
	 * Resource id de la vue footer bar.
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

	/* ---------- Getters / Setters ---------- */
	
	/**
	 * Nom du parametre extra pour l'activité.
	 * @return
	 */
	@Override
	public String getExtraIntentPDF() {
		// Name of the intent extra; the sender must use this exact key.
		// DisplayDocumentsNativeActivity uses the same key.
		return "displayPdfintent";
	}

	/* ---------- Méthodes surchargées ---------- */
	
	/**
	 * Layout.
	 * @return
	 */
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_display_pdf;
	}
	
}
