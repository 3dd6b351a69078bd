/*
 * Startup screen: it shows the layout with the navigation bar hidden, checks in the background
 * whether the tablet exists, then on the UI thread calls either launchInitTablet or
 * makeOnAlreadyInitialize and finishes itself.
 */
package com.seltaren.eezyandroidlib.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;

public abstract class EezyMainActivity extends Activity {

    protected static final Logger mLogger = Logger.getLogger(EezyMainActivity.class);

    private LoginTask loginTask;

    protected TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceID());

        mTextView = (TextView)findViewById(R.id.loading_text);

        View decorView = getWindow().getDecorView();
        // Sticky immersive mode lets a swipe bring the navigation bar back only briefly.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
        loginTask = new LoginTask();
        loginTask.execute();

    }

    /**
     * get the resource associate to the Activity
     *
     * @return the layout resource's id
     */
    protected abstract int getLayoutResourceID();

    public abstract boolean checkExistedTablet();

    public abstract void launchInitTablet();

    public abstract void makeOnAlreadyInitialize();

    private class LoginTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            // Defaults to false, so an exception in the check is treated as if no tablet exists.
            Boolean result = false ;

            try {
                // Runs on the background thread, so implementations must not touch views.
                result = checkExistedTablet();
            } catch (java.lang.Exception e) {
                mLogger.error("Tablet not exist", new PlatformException(51, "standard exception", e));
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean tabletExist) {

            // Never null here, since doInBackground always returns a non-null Boolean.
            if (tabletExist == false) {
                launchInitTablet();

            } else {
                makeOnAlreadyInitialize();

            }
            // Finishes in both branches, so this screen is not left underneath the next one.
            finish();
        }
    }
}
