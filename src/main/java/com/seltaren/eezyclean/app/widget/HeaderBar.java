/*
 * A header bar whose three hooks are empty, so all of its behaviour comes from the EezyHeaderBar
 * constructor and base class.
 */
package com.seltaren.eezyclean.app.widget;

import android.app.Activity;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.activities.widget.EezyHeaderBar;
import com.seltaren.eezyandroidlib.exception.PlatformException;

public class HeaderBar extends EezyHeaderBar {

		public HeaderBar(Activity activity, EezySessionApplication eezyApp) throws PlatformException {
			super(activity, eezyApp);
		}

    @Override
    public void initViews() {
    }

    @Override
    public void init() throws PlatformException {
    }

    @Override
    public void redirectionActivity() {
    }
}
