package com.seltaren.eezyandroidlib.activities.widget;

import android.app.Activity;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.exception.PlatformException;

/**
 * Header bar helper of an activity: the views are looked up in the activity (initViews), then
 * filled (init).
 */
public abstract class EezyHeaderBar {

	protected Activity mActivity;

	protected EezySessionApplication mSession;

	public EezyHeaderBar(Activity activity, EezySessionApplication session) throws PlatformException {
		mActivity = activity;
		mSession = session;
		initViews();
		init();
	}

	/**
	 * Looks the views up in the activity.
	 */
	public abstract void initViews();

	/**
	 * Fills the views.
	 * @throws PlatformException the PlatformException
	 */
	public abstract void init() throws PlatformException;

	/**
	 * Redirection activity (home/logout).
	 */
	public abstract void redirectionActivity();

}
