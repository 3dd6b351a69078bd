package com.seltaren.eezyclean.app.activity.ged;

import android.app.Fragment;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.activities.EezyGedActivity;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.app.fragment.ged.DisplayGedFragment;
import com.seltaren.eezyclean.helper.IntentHelper;

/**
 * Affiche des infos + image + vidéo + pdf. 
 *
 */
public class DisplayGedActivity extends EezyGedActivity {
	
	/* ---------- Méthodes protégées ---------- */

	/**
	 * Fragment utilisé pour l'activité.
	 * @return
	 */
	@Override
	protected Fragment getGedFragment() {
		// Each call returns a new fragment.
		final DisplayGedFragment displayGedFragment = new DisplayGedFragment();
		// The activity registers itself as the fragment's listener before handing it over, so the
		// fragment's callbacks reach this activity.
		displayGedFragment.setGedListener(this);
		return displayGedFragment;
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
		// Errors trigger no action here.
		;
	}

	/**
	 * Traitement à execute sur le redirection.
	 */
	@Override
	protected void redirectionActivity() {
		// Unlike the viewers, redirection opens the processus screen and then finishes this
		// activity, so it leaves the back stack.
		startActivity(IntentHelper.getProcessusIntent(getApplicationContext()));
		finish();
	}

	/* ---------- Méthodes surchargées ---------- */

	/**
	 * Traitement sur chargement du Fragment.
	 */
	@Override
	public void onLoadingFragment(String namefragment){
		;
	}

}
