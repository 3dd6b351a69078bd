package com.seltaren.eezyandroidlib.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;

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
 * Same bar setup as EezyFragmentActivity, plus session data loading, an initProcessus step and a
 * list adapter that is rebuilt after each pause.
 */
public abstract class EezyListActivity extends ListActivity {

    /**
     * Default logger
     */
    protected static final Logger mLogger = Logger.getLogger(EezyListActivity.class);

    /**
     *Session of the application - store information about user
     */
    protected EezySessionApplication mSession;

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

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Set activity configuration
        try {
            mSession = initSessionApplication();
            // Session data is loaded here before the layout is set.
            mSession.initSessionData(getApplicationContext());
            setContentView(getLayoutResourceId());
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            // Runs before the bars are bound, so mHeaderBar, mTitleBar and mFooterBar are still
            // null inside initProcessus.
            initProcessus();
            Integer headerBarId = getHeaderBarResourceId();
            if (headerBarId != null) {
                mHeaderBar = (EezyHeaderBarView) findViewById(headerBarId);
                mHeaderBar.setVisibility(View.VISIBLE);
                Employee lUser = mSession.getEmployee();
                if (lUser != null) {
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
            
            // Adapter errors are caught on their own, so a failed adapter is only logged and does
            // not trigger actionOnError. A null adapter leaves the list without an adapter.
            try {
                // init adapter for list activity
                ListAdapter lAdapter = createListAdapter();
                if (lAdapter != null) {
                    setListAdapter(lAdapter);
                }
            }
            catch (PlatformException e1) {
                mLogger.error(getApplicationContext(),
                        "Error during creation adapter for list activity", e1);
            }
        } catch (SessionException e) {
            // A SessionException is only logged, with neither error action called.
            mLogger.debug(e.getMessage());
        } catch (PlatformException e) {
            mLogger.error(getApplicationContext(), getString(R.string.error_global), e);
            actionOnError();
        } catch (Exception e) {
            // Any other exception goes to redirectionActivityOnError rather than actionOnError.
            PlatformException ex = new PlatformException(CodeException.STANDARD_EXCEPTION, getString(R.string.error_global), e);
            mLogger.error(getApplicationContext(), getString(R.string.error_global), ex);
            redirectionActivityOnError();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mIsOnPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mSession stays null if initSessionApplication threw during onCreate.
        if(mSession != null){
            mSession.checkValiditySession(this);
        }        // it's automatically invoke after on create and after just resume (pause in parameter)!!
        // The adapter is rebuilt only when returning from a pause. The first onResume after
        // onCreate sees false, so the adapter is not built twice.
        if(mIsOnPause){
            try {
                // init adapter for list activity
                ListAdapter lAdapter = createListAdapter();
                if (lAdapter != null) {
                    setListAdapter(lAdapter);
                }
            }
            catch (PlatformException e1) {
                mLogger.error(getApplicationContext(),
                        "Error during creation adapter for list activity", e1);
            }
            // The flag is cleared only after reloadOnResume, so each pause causes exactly one
            // rebuild.
            reloadOnResume();
            mIsOnPause = false;
        }
        
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mSession != null) {
            mSession.checkValiditySession(this);
        }
    }
    
    /**
     * Back is consumed without calling super, so the hardware back key never closes the list.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean lStop = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            lStop = true;
        }
        return lStop || super.onKeyDown(keyCode, event);
    }
    
    /**
     * Init main elements of the view
     */
    protected abstract void initUI() throws PlatformException;

    /**
     * Init session object
     * @return {@link EezySessionApplication}
     */
    protected abstract EezySessionApplication initSessionApplication();

    /**
     * Init the process run before the bars and the view are set up
     */
    protected abstract void initProcessus() throws PlatformException;
    
    /**
     * Init title bar
     */
    protected abstract void initTitleBar();
    
    /**
     * Define activity gesture when an error occur
     */
    protected abstract void actionOnError();
    
    /**
     * Base action for redirection laying out activity
     * 
     */
    protected abstract void redirectionActivityOnError();
    
    /**
     * Define layout of the view
     * @return int value
     */
    protected abstract int getLayoutResourceId();

    /**
     * Define adapter for list activity
     * @return {@link ListAdapter}
     */
    protected abstract ListAdapter createListAdapter() throws PlatformException;
    
    /**
     * Define the resource identifier for the activity header bar
     * @return an identifier
     */
    protected abstract Integer getHeaderBarResourceId();

    /**
     * Define the resource identifier for the activity title bar
     * @return an identifier
     */
    protected abstract Integer getTitleBarResourceId();

    /**
     * Define the resource identifier for the activity footer bar
     * @return an identifier
     */
    protected abstract Integer getFooterBarViewResourceId();
    
    /**
     * Flush and reload all screen and object if need !
     */
    protected abstract void reloadOnResume();
    
}
