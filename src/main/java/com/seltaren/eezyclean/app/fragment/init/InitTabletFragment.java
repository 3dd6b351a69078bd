/*
 * Customises the library's tablet setup screen with this app's banner, background colour, message
 * and dialog, with no licence step, and decides what happens once setup ends.
 */
package com.seltaren.eezyclean.app.fragment.init;

import com.seltaren.eezyandroidlib.fragment.EezyInitTabletFragment;
import com.seltaren.eezyclean.EezyCleanApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.dialog.InitTabletDialog;
import com.seltaren.eezyclean.helper.IntentHelper;

public class InitTabletFragment extends EezyInitTabletFragment {
    @Override
    protected int getDrawableLogo() {
        return R.drawable.banner;
    }

    @Override
    protected int getColorBackground() {
        return R.color.loadingPageBackground;
    }

    @Override
    protected boolean showLicence() {
        return false;
    }

    @Override
    protected void initLicence() {
        // nothing, the licence isn't shown
    }

    @Override
    protected int getResourceText() {
        return R.string.connection_message;
    }

    @Override
    protected void initTabletDialog() {
        mInitTabletDialog = new InitTabletDialog();
    }

    @Override
    protected void setInitTablet(boolean success, String errorMessage) {
        // On success the user list opens, the app's services start and this activity finishes so
        // back does not return to setup. On failure the error is shown and the tablet code field
        // gets focus for another try.
        if (success) {
            startActivity(IntentHelper.getUsersIntent(getActivity()));

            ((EezyCleanApplication)getActivity().getApplication()).startServicesAndBroadcastReceiver();

            getActivity().finish();
        } else {
            mErrorTextView.setText(errorMessage);
            mCodeTablet.getEditTextView().requestFocus();
        }
    }


}
