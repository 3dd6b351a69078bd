package com.seltaren.eezyandroidlib.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.helper.UIHelper;

/**
 * This activity is a wrapper for all tablet fragment, it just configure orientation
 * 
 */
public abstract class EezyInitTabletActivity extends Activity {

    /**
     * Frame layout for place container fragment
     */
    protected FrameLayout mContainerFrameLayout;

    /**
     * Resource identifier for the frame layout
     */
    protected int mResourceIdFrameLayout;

    /**
     * init tablet fragment
     */
    protected abstract void initTabletFragment();

    /**
     * Get color of the header bar
     * 
     * @return color
     */
    protected abstract int getColorBackground();

    /**
     * @see android.app.Activity#onCreate()
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The orientation is requested before super.onCreate. Small screens are locked to
        // portrait, and big screens are not restricted here.
        boolean isBigScreen = UIHelper.isBigScreen(this);
        if (!isBigScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_connection_tablet);

        RelativeLayout hearderLayout = (RelativeLayout) findViewById(R.id.hearderLayout);
        // Exposed so initTabletFragment in subclasses can use the container id as the fragment
        // target.
        mResourceIdFrameLayout = R.id.containerFrameLayout;
        mContainerFrameLayout = (FrameLayout) findViewById(mResourceIdFrameLayout);

        // getColorBackground must return a color resource id, not a color value, because it is
        // resolved through getResources().getColor.
        hearderLayout.setBackgroundColor(getResources().getColor(getColorBackground()));

        // init tablet fragment
        initTabletFragment();
    }
}
