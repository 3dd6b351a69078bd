package com.seltaren.eezyclean.app.activity.ged;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.activities.EezyVideoViewerActivity;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;

/**
 * L'activité affiche une vidéo.
 *
 */
public class VideoViewerActivity extends EezyVideoViewerActivity {

    /* ---------- Méthodes protégées ---------- */

	/**
	 * Sous-classe de Application.
	 * @return
	 */
	@Override
	protected EezySessionApplication initSessionApplication() {
		return EezyCleanSessionApplication.getInstance();
	}
	
	/**
	 * Redirection pour le footer bar et Header Bar.
	 */
	@Override
	protected void redirectionActivity() {
		// Redirection only closes the video and returns to the previous screen.
		finish();
	}
	
	/**
	 * Pas de footer bar sur cette activité.
	 * @return
	 */
	@Override
	protected Integer getFooterBarViewResourceId() {
		// Null means no footer bar on this activity.
		return null;
	}
	
	/**
	 * Pas de header bar sur cette activité.
	 * @return
	 */
	@Override
	protected Integer getHeaderBarResourceId() {
		// Null means no header bar on this activity.
		return null;
	}

	/* ---------- Méthodes surchargées ---------- */
	
	/**
	 * Layout.
	 * @return
	 */
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_video_viewer;
	}
	
}
