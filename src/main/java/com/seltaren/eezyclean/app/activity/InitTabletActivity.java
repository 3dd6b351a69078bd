/*
 * Fills the base init-tablet screen's container with InitTabletFragment and gives the screen the
 * header background colour.
 */
package com.seltaren.eezyclean.app.activity;

import com.seltaren.eezyandroidlib.activities.EezyInitTabletActivity;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.fragment.init.InitTabletFragment;

public class InitTabletActivity extends EezyInitTabletActivity
{
	@Override
    protected void initTabletFragment() {
        // Without the container view there is nowhere to place the fragment, so nothing is added.
        if(mContainerFrameLayout != null) {
            InitTabletFragment initTabletFragment = new InitTabletFragment();
            getFragmentManager().beginTransaction().replace(mResourceIdFrameLayout, initTabletFragment).commit();
        }
    }

    @Override
    protected int getColorBackground() {
        return R.color.header_background;
    }
}
