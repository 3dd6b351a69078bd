package com.seltaren.eezyandroidlib.activities;

import android.os.Bundle;
import android.support.v13.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.IFragment;
import com.seltaren.eezyandroidlib.log.Logger;

public abstract class EezyTabFragmentActivity extends EezyFragmentActivity implements TabHost.OnTabChangeListener,IFragment.OnItemSelectedListener {

    // Key save for tab named
    private static final String TAG_TAB_SAVE = "tab_saved";

    protected FragmentTabHost mTabHost;

    public static final Logger mLogger = Logger.getLogger(EezyTabFragmentActivity.class);

    /**
     * this bundle is the savedInstance
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // selectTab runs straight after this call, so mTabHost must already be set up when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);

        try {
            selectTab(savedInstanceState);
        } catch (Exception e) {
            // Any failure while selecting the tab is logged as code 1, carrying the original stack
            // trace, and then redirects.
            PlatformException p = new PlatformException(CodeException.STANDARD_EXCEPTION, "standard exception");
            p.setStackTrace(e.getStackTrace());

            mLogger.error(getApplicationContext(), getString(R.string.error_global), p);
            redirectionActivity();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The current tab's tag is saved so that selectTab can restore the same tab on recreation.
        outState.putString(EezyTabFragmentActivity.TAG_TAB_SAVE, mTabHost.getCurrentTabTag());
    }

    /**
     * @see TabHost.OnTabChangeListener
     */
    @Override
    public void onTabChanged(String tabId) {

        // Reset all tab
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {

            ((ImageView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.icon)).setColorFilter(null);
        }

        ((ImageView) mTabHost.getCurrentTabView().findViewById(android.R.id.icon)).setColorFilter(getResources().getColor(R.color.tab_selected));
    }

    /**
     * method to add new tab with is fragment end event listener
     *
     * @param tabSpec     this the tab specification
     * @param fragmentcl  this the fragment to load
     * @param args        parameters to pass to the fragment
     * @param background  add specific background according to the index of the tab
     */
    protected void addTab(TabHost.TabSpec tabSpec, Class<?> fragmentcl,
            Bundle args, Boolean background) {

        // Only IFragment classes are accepted. Anything else throws ClassCastException before a
        // tab is added.
        if (IFragment.class.isAssignableFrom(fragmentcl)) {

            mTabHost.addTab(tabSpec, fragmentcl, args);

            TabWidget tabWidget = mTabHost.getTabWidget();
            // The tab just added is always the last child of the widget.
            setTabBackground(tabWidget.getChildAt(tabWidget.getChildCount() - 1), background);
        } else {
            throw new ClassCastException(fragmentcl + " must implement " + IFragment.class);
        }
    }

    /**
     * Set specific background color or icons on tabWidget
     * @param tabWidget     this is the tab widget
     * @param backgroundIn  this is the boolean for background init
     */
    protected abstract void setTabBackground(View tabWidget,
            Boolean backgroundIn);

    /**
     * Select the a tab for previous.
     */
    protected void previousTab() {
        // The guard keeps the index from going below zero.
        if (mTabHost.getCurrentTab() > 0) {
            mTabHost.setCurrentTab(mTabHost.getCurrentTab() - 1);
        }
    }

    /**
     * Select the a tab for next.
     */
    protected void nextTab() {
        // On the last tab this does nothing, because TabHost ignores an out-of-range index.
        mTabHost.setCurrentTab(mTabHost.getCurrentTab() + 1);
    }

    /**
     * Restores the saved tab, or selects the default tab.
     *
     * @param savedInstanceState
     *            is a Bundle object which has been save.
     */
    private void selectTab(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // The tab is restored by its saved tag. Without saved state, the subclass picks the
            // default and its return value is ignored.
            mTabHost.setCurrentTabByTag(savedInstanceState.getString(TAG_TAB_SAVE));
        } else {
            selectTab();
        }
    }

    /**
     *
     * select tab by default
     *
     */
    protected abstract boolean selectTab();

}
