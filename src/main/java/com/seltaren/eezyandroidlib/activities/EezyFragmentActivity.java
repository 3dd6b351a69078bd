package com.seltaren.eezyandroidlib.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.activities.widget.EezyFooterBarView;
import com.seltaren.eezyandroidlib.activities.widget.EezyHeaderBarView;
import com.seltaren.eezyandroidlib.activities.widget.EezyTitleBarLayout;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.exception.SessionException;
import com.seltaren.eezyandroidlib.log.Logger;

/**
 * Abstract of Fragment Activity
 */
public abstract class EezyFragmentActivity extends FragmentActivity {

    /**
     * Default logger
     */
    public static final Logger mLogger = Logger.getLogger(EezyFragmentActivity.class);

    /**
     * Session of the application - store information about user
     */
    private EezySessionApplication mSession;

    /**
     * Header bar view
     */
    protected EezyHeaderBarView mHeaderBar;

    /**
     * Tile bar layout
     */
    protected EezyTitleBarLayout mTitleBar;

    /**
     * Footer bar view
     */
    protected EezyFooterBarView mFooterBar;

    /**
     * True if the activity is on pause, False otherwise
     */
    protected boolean mIsOnPause = false;

    /**
     * Template method use after onCreate instruction (init Ui elements like listener, view...)
     */
    protected abstract void initUI() throws PlatformException;

    /**
     * Init session object
     * 
     * @return {@link EezySessionApplication}
     */
    protected abstract EezySessionApplication initSessionApplication();

    /**
     * Define redirection activity when an unexpected error occurs
     */
    protected abstract void redirectionActivity();

    /**
     * Init title bar
     */
    protected abstract void initTitleBar() throws PlatformException;

    /**
     * Define activity gesture when an error occur
     */
    protected abstract void actionOnError();

    /**
     * Define layout of the view
     * 
     * @return int value
     */
    protected abstract int getLayoutResourceId();

    /**
     * Define the resource identifier for the activity header bar
     * 
     * @return an identifier
     */
    protected abstract Integer getHeaderBarResourceId();

    /**
     * Define the resource identifier for the activity title bar
     * 
     * @return an identifier
     */
    protected abstract Integer getTitleBarResourceId();

    /**
     * Define the resource identifier for the activity footer bar
     * 
     * @return an identifier
     */
    protected abstract Integer getFooterBarViewResourceId();

    /**
     * Order matters. The session comes first because the header reads the employee. The layout
     * must be set before any findViewById. The bars are bound before initUI so subclasses can use
     * mTitleBar and mFooterBar there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set activity configuration
        try {
            mSession = initSessionApplication();
            setContentView(getLayoutResourceId());
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            Integer headerBarId = getHeaderBarResourceId();
            if (headerBarId != null) {
                mHeaderBar = (EezyHeaderBarView) findViewById(headerBarId);
                mHeaderBar.setVisibility(View.VISIBLE);
                Employee lUser = mSession.getEmployee();
                if (lUser != null) {
                    // The header shows the uppercased first initial plus a dot, so "marie" becomes
                    // "M.". An empty first name throws here and ends in the generic handler below,
                    // which calls redirectionActivity.
                    StringBuilder firstName = new StringBuilder(lUser.getFirstName().substring(0, 1) + ".");
                    firstName.setCharAt(0, Character.toUpperCase(firstName.charAt(0)));
                    mHeaderBar.setfirstName(firstName.toString());
                    mHeaderBar.setLastName(lUser.getLastName());
                }
            }
            Integer titleBarId = getTitleBarResourceId();
            if (titleBarId != null) {
                mTitleBar = (EezyTitleBarLayout) findViewById(titleBarId);
                initTitleBar();
            }

            Integer footerBarId = getFooterBarViewResourceId();
            if (footerBarId != null) {
                mFooterBar = (EezyFooterBarView) findViewById(footerBarId);
                // By default disabled all navigation buttons on footerBar
                mFooterBar.setNavigationButtonsVisibility(View.GONE);
            }
            initUI();
        } catch (SessionException e) {
            mLogger.debug(e.getMessage(), e);
        } catch (PlatformException e) {
            mLogger.error(getApplicationContext(), getString(R.string.error_global), e);
            actionOnError();
        } catch (Exception e) {
            // Any other exception is rewrapped with code 1 and keeps its original stack trace
            // before the redirect.
            PlatformException ex = new PlatformException(CodeException.STANDARD_EXCEPTION,
                    "standard exception");
            ex.setStackTrace(e.getStackTrace());
            mLogger.error(getApplicationContext(), getString(R.string.error_global), ex);
            redirectionActivity();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsOnPause = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The session is checked on restart and on every resume, including the resume that follows
        // onCreate.
        mSession.checkValiditySession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSession.checkValiditySession(this);
    }

    /**
     * Back is consumed without calling super, so the hardware back key never closes these
     * activities. Navigation goes through the footer buttons instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean lStop = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            lStop = true;
        }
        return lStop || super.onKeyDown(keyCode, event);
    }
}
