package com.seltaren.eezyandroidlib.activities;

import android.app.Activity;
import android.os.Bundle;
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
 * Base activity. It builds the layout and the optional header, title and footer bars in a fixed
 * order, keeps the navigation bar hidden and swallows the Back key.
 */
public abstract class EezyActivity extends Activity {
	
	//Global logger
	public static final Logger mLogger = Logger.getLogger(EezyActivity.class);
	
	protected EezyHeaderBarView mHeaderBar;
	
	protected EezyTitleBarLayout mTitleBar;
	
	protected EezyFooterBarView mFooterBar;
	
	protected boolean mIsOnPause = false;
	
	private EezySessionApplication mSession;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
        	//Init session
        	mSession = initSessionApplication();
        	
        	//Init layout
        	setContentView(getLayoutResourceId());
        	
			//Set Immersive Mode
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			
        	//Init activity specific processus
			initProcessus();
        	
        	//Init header
			Integer headerBarId = getHeaderBarResourceId();
			// A null id means the screen has no header bar. Otherwise the view must exist in the
			// layout and be an EezyHeaderBarView, or the generic catch below handles the failure.
			if (headerBarId != null) {
				mHeaderBar = (EezyHeaderBarView)findViewById(headerBarId);
	    		mHeaderBar.setVisibility(View.VISIBLE);
	    		Employee employee = mSession.getEmployee();   	
				if (employee != null) {
					// Shows the capitalised first initial plus a dot, e.g. "abc" gives "A.". An
					// empty first name throws, which falls into the generic catch.
					StringBuilder letter = new StringBuilder(employee.getFirstName().substring(0, 1) + ".");
					letter.setCharAt(0, Character.toUpperCase(letter.charAt(0)));
		    		mHeaderBar.setfirstName(letter.toString());
		    		mHeaderBar.setLastName(employee.getLastName());
				}
			}
			
			//Init title bar
			Integer titleBarId = getTitleBarResourceId();
			if (titleBarId != null) {
				mTitleBar = (EezyTitleBarLayout)findViewById(titleBarId);
	    		initTitleBar();
			}
			
			//Init footer
			Integer footerBarId = getFooterBarViewResourceId();
			if (footerBarId != null) {
				mFooterBar = (EezyFooterBarView)findViewById(footerBarId);
				// The footer starts with its navigation buttons hidden. Subclasses show them as
				// needed.
				mFooterBar.setNavigationButtonsVisibility(View.GONE);
			}
        	
        	//Init all activity graphical processus
        	initUI();
        	
        } catch (SessionException sx) {
        	// Only logged, with no redirect or error action, so the screen may remain partly
        	// built.
        	mLogger.error(sx.getMessage(), sx);
        	
        } catch (PlatformException px) {
        	mLogger.error(getApplicationContext(), getString(R.string.error_global), px);
        	actionOnError();
       
        } catch (Exception ex) {
        	// Any other exception is wrapped with code 1, keeping the original stack trace, and
        	// leads to redirectionActivity rather than actionOnError.
        	PlatformException px = new PlatformException(CodeException.STANDARD_EXCEPTION, "standard exception");
        	px.setStackTrace(ex.getStackTrace());
        	mLogger.error(getApplicationContext(), getString(R.string.error_global), px);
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
		// The session is checked on both restart and resume, so checkValiditySession may run twice
		// when returning to the activity.
		mSession.checkValiditySession(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mSession.checkValiditySession(this);
	}
	
	/**
	 * Init the title bar
	 */
	protected abstract void initTitleBar();
	
	/**
	 * Redirection activity (if an unexpected error occurred)
	 */
	protected abstract void redirectionActivity();
	
	/**
	 *  Action on error
	 */
	protected abstract void actionOnError();
	
	/**
	 * Get header bar layout id, return Integer != null if it is required
	 * @return Integer the header bar layout id or null
	 */
	protected abstract Integer getHeaderBarResourceId();
	
	/**
	 * Get title bar layout id, return Integer != null if it is required
	 * @return Integer the title bar layout id or null
	 */
	protected abstract Integer getTitleBarResourceId();
	
	/**
	 * Get footer bar layout id, return Integer != null if it is required
	 * @return Integer the footer bar layout id or null
	 */
	protected abstract Integer getFooterBarViewResourceId();
	
	/**
	 * To init the session
	 */
	protected abstract EezySessionApplication initSessionApplication();
	
	/**
	 * To init activity specific processus
	 * @throws PlatformException the PlatformException
	 */
	protected abstract void initProcessus() throws PlatformException;
	
	/**
	 * Get layout id
	 * @return the layout id
	 */
	protected abstract int getLayoutResourceId();
	
	/**
	 * To init ui widgets
	 * @throws PlatformException the PlatformException
	 */
	protected abstract void initUI() throws PlatformException;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) {
	        // Back is consumed, so the key never closes the activity.
	        case KeyEvent.KEYCODE_BACK:
	        	return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

}
