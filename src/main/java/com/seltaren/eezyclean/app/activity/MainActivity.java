/*
 * Supplies the app-specific steps of the base start screen. A tablet counts as set up when the
 * session holds a tablet code. A new tablet is sent to the site init screen. A known tablet loads
 * session data, opens the users list and starts the background services and broadcast receiver.
 */
package com.seltaren.eezyclean.app.activity;

import com.seltaren.eezyandroidlib.activities.EezyMainActivity;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyclean.EezyCleanApplication;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.helper.IntentHelper;

public class MainActivity extends EezyMainActivity
{
    @Override
	public void launchInitTablet() {
		startActivity(IntentHelper.getInitSiteIntent(getApplicationContext()));
	}

	@Override
	public boolean checkExistedTablet() {
		return EezyCleanSessionApplication.getInstance().getTabletCode(getApplication()) != null;
	}

	@Override
	public void makeOnAlreadyInitialize() {
		try {
			EezyCleanSessionApplication.getInstance().initSessionData(getApplicationContext());
            startActivity(IntentHelper.getUsersIntent(getApplicationContext()));
            ((EezyCleanApplication) getApplication()).startServicesAndBroadcastReceiver();
		} catch (Exception e) {
			// A failure in any of the three steps is logged as a missing tablet, and the steps
			// after the failing one do not run.
			mLogger.error(getApplicationContext(), "Tablet not found", new PlatformException(CodeException.NO_TABLET_EXCEPTION, "Tablet not found", e));
		}
	}

	@Override
    protected int getLayoutResourceID() {
        return R.layout.activity_main;
    }
}
