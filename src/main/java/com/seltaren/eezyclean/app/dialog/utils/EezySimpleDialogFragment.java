/*
 * Abstract DialogFragment base that puts subclasses through a fixed order of hooks. onCreateView
 * hides the title, stops outside touches from cancelling, and stores the session and inflater. It
 * then inflates getLayoutResourceId() into mRootView and calls initOnCreateView. onActivityCreated
 * calls initOnActivityCreated and, only when showFooterBar returns true, initFooterBar. onResume
 * sizes the window to dialogWidth() by dialogHeight() and centres it.
 */
package com.seltaren.eezyclean.app.dialog.utils;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.EezyCleanSessionApplication;

public abstract class EezySimpleDialogFragment extends DialogFragment {

    /**
     * A single logger is shared by every subclass through this static field.
     */
    protected static final Logger mLogger = Logger.getLogger(EezySimpleDialogFragment.class);

    protected EezyCleanSessionApplication mSession;

    protected LayoutInflater mInflater;
    protected View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added to the window, so this runs
        // before any inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);


        // Get the session
        mSession = EezyCleanSessionApplication.getInstance();

        // Stop the title to be displayed
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        // The inflater is kept so subclasses can inflate further views after onCreateView.
        this.mInflater = inflater;
        // Inflate the layout for this fragment
        mRootView = mInflater.inflate(getLayoutResourceId(), container, false);


        // Runs after mSession and mRootView are set, so subclasses can look up views and use the
        // session here.
        initOnCreateView();

        return mRootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initOnActivityCreated();

        // The footer is set up after initOnActivityCreated, so it can rely on data that hook
        // prepared.
        if (showFooterBar()) {
            initFooterBar();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // This runs in onResume, after DialogFragment has shown the dialog in onStart, so these
        // dimensions stay in effect. The width and height are passed straight to Window.setLayout.
        window.setLayout(dialogWidth(), dialogHeight());
        window.setGravity(Gravity.CENTER);
    }


    /**
     * Init data
     */
    protected abstract void initOnCreateView();

    /**
     * Called from {@link #onActivityCreated(Bundle)}.
     */
    protected abstract void initOnActivityCreated();

    /**
     * @return true if a footer bar should be displayed, otherwise false.
     */
    protected abstract boolean showFooterBar();

    /**
     * Initialize footer bar
     */
    protected abstract void initFooterBar();


    /**
     * Dialog height
     */
    protected abstract int dialogHeight();

    /**
     * Dialog width
     */
    protected abstract int dialogWidth();


    /**
     * @return the resource id layout
     */
    protected abstract int getLayoutResourceId();

}
