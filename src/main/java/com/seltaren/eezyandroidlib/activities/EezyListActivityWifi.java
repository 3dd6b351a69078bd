/*
 * Adds a wifi status light to a list activity's footer. When initFooter returns true, onCreate
 * binds the footer's light and text views to open a WifiConnectionDialog and creates a receiver.
 * That receiver is registered in onResume for connectivity broadcasts and unregistered in onPause.
 * On each broadcast it resets the light to the deactivated color and, if wifi is on, starts a
 * WifiTestAsyncTask against the site URL, with a 10-second timeout. States from the task's
 * handler, the dialog's listener and the timeout all end in setShapeColor on the UI thread.
 */
package com.seltaren.eezyandroidlib.activities;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.asyncTask.WifiTestAsyncTask;
import com.seltaren.eezyandroidlib.enumeration.EnumWifiStates;
import com.seltaren.eezyandroidlib.fragment.dialog.WifiConnectionDialog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * Activity with a list view and WIFI management in footer,
 * the footer must contain connectionWifiLight and connectionWifiText.
 *
 */
public abstract class EezyListActivityWifi extends EezyListActivity {

    /**
     * Posts a wifi state to the UI thread. One instance is shared by the dialog callback, so the
     * state set last before it runs is the one applied. The timeout task uses its own instance.
     */
    private class ShapeColorRunnable implements Runnable {

        /**
         * Set by setWifiStates just before the runnable is posted; a null state leaves the light
         * unchanged because setShapeColor ignores null.
         */
        private EnumWifiStates wifiStates;

        public void setWifiStates(EnumWifiStates wifiStates) {
            this.wifiStates = wifiStates;
        }

        @Override
        public void run() {

            setShapeColor(wifiStates);
        }


    }

    public class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Subclasses can switch handling off, in which case the broadcast is ignored and the
            // light keeps its current color.
            if(canReceiveWifi()) {

                // The light's background must be a GradientDrawable, such as a shape drawable, or
                // this cast throws ClassCastException.
                GradientDrawable drawable = (GradientDrawable) mConnectionWifiLight.getBackground();

                boolean wifiStatusEnabled = wifiManager.isWifiEnabled();
                // default color
                drawable.setColor(getResources().getColor(R.color.wifi_disactivated));

                // With wifi off, the light stays at the deactivated color and no test is run.
                if(wifiStatusEnabled) {

                    // A new task is created for each broadcast because an AsyncTask can be
                    // executed only once.
                    asyncTask = new WifiTestAsyncTask(getApplicationContext(), mSiteURL);
                    asyncTask.setHandler(mHandler);
                    // Must follow the assignment above, because the timeout task captures
                    // asyncTask when startTimer prepares it.
                    startTimer();
                    asyncTask.execute();
                }
            }
        }
    }

    private TextView mConnectionWifiLight;

    private WifiTestAsyncTask asyncTask;

    private WifiConnectionDialog wifiConnectionDialog;

    /**
     * Filled from getSiteURL in footerInit and used both by the test task and as the dialog's
     * SiteURL argument.
     */
    private String mSiteURL;

    private WifiManager wifiManager;

    /**
     * A static handler holding a weak reference, so queued messages do not keep the activity
     * alive; it is created with the instance, so it exists before any task receives it.
     */
    private final ActivityWifiHandler mHandler = new ActivityWifiHandler(this);

    /**
     * Stays null when initFooter returned false, which is why onPause checks it before
     * unregistering.
     */
    private WifiReceiver mWifiReceiver;

    /**
     * At most one live timer, because startTimer cancels the previous one before creating the
     * next.
     */
    private Timer mTimer;

    private TimerTask mTimerTask;

    private static class ActivityWifiHandler extends Handler {

        /**
         * Cleared once the activity is garbage collected; handleMessage then drops the message.
         */
        private final WeakReference<EezyListActivityWifi> mActivity;

        public ActivityWifiHandler(EezyListActivityWifi activity)
        {
            mActivity = new WeakReference<EezyListActivityWifi>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            EezyListActivityWifi eezyListActivityWifi = mActivity.get();

            if(eezyListActivityWifi != null) {
                // msg.obj must be an EnumWifiStates or the cast throws; a null obj reaches
                // setShapeColor, which ignores it.
                eezyListActivityWifi.setShapeColor((EnumWifiStates) msg.obj);
            }
        }
    }
    
    private View.OnClickListener mBtnWifiClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            displayWifiConnectionDialog();
        }
    };
    /**
     * Shared by every dialog callback, so if two callbacks arrive before it runs, both runs apply
     * the later state.
     */
    private final ShapeColorRunnable mShapeColorRunnable = new ShapeColorRunnable();
    private WifiConnectionDialog.WifiConnectionListener mWifiListener = new WifiConnectionDialog.WifiConnectionListener() {

        @Override
        public void onReturnState(EnumWifiStates state) {


            mShapeColorRunnable.setWifiStates(state);
            // runOnUiThread runs the runnable at once when already on the UI thread and posts it
            // otherwise, so the drawable is only changed on the UI thread.
            runOnUiThread(mShapeColorRunnable);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // When this returns false, the views, receiver and dialog are never created, so no
        // broadcast or click handling happens.
        if(initFooter()) {
            footerInit();
        }

    }

    protected abstract boolean initFooter();

    /**
     * Gives the URL of the site used to test the connection.
     * @return the site URL
     */
    protected abstract String getSiteURL();

    // base method can be overriden
    @Override
    protected void onPause() {
        super.onPause();

        if(mWifiReceiver != null) {
            unregisterReceiver(mWifiReceiver);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // CONNECTIVITY_ACTION is a sticky broadcast, so the current state is delivered on
        // registration and the light is refreshed on every resume.
        registerReceiver(mWifiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    protected abstract boolean canReceiveWifi();

    // init footer if return true on initFooter
    private void footerInit() {

        // Both ids must exist in the layout, or findViewById returns null and setting the click
        // listeners throws NullPointerException.
        mConnectionWifiLight = ((TextView)findViewById(R.id.connectionWifiLight));
        TextView connectionTextView = ((TextView)findViewById(R.id.connectionWifiText));
        mSiteURL = getSiteURL();
        mWifiReceiver = new WifiReceiver();

        // One dialog instance, reused for every display.
        wifiConnectionDialog = new WifiConnectionDialog();

        mConnectionWifiLight.setOnClickListener(mBtnWifiClickListener);
        connectionTextView.setOnClickListener(mBtnWifiClickListener);
    }

    protected void displayWifiConnectionDialog() {

        FragmentManager fm = this.getFragmentManager();
        Bundle extras  = new Bundle();
        extras.putString("SiteURL", mSiteURL);
        wifiConnectionDialog.setArguments(extras);
        // Retained, so the dialog keeps its instance across configuration changes.
        wifiConnectionDialog.setRetainInstance(true);
        wifiConnectionDialog.setWifiListener(mWifiListener);
        wifiConnectionDialog.show(fm, "WifiConnectionDialog");
    }

    /**
     * Prepares the timer task that cancels the wifi test if it is still running when the timer fires
     */
    private void prepareWifiTestTimeoutTask() {

        // Copied into finals, so this timeout acts only on the test and timer current when it was
        // armed, not on later replacements.
        final WifiTestAsyncTask task = asyncTask;
        final Timer timer = mTimer;
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Only the test and timer captured when this was armed are used; the timer always ends here.
                timer.cancel();
                // A test that has already finished or been cancelled is left alone, so the color
                // it reported stands.
                if(task.getStatus() == AsyncTask.Status.RUNNING) {

                    task.cancel(true);

                    // Uses its own runnable so that a dialog callback cannot overwrite the
                    // DISACTIVATED state before it runs.
                    ShapeColorRunnable shapeColorRunnable = new ShapeColorRunnable();
                    shapeColorRunnable.setWifiStates(EnumWifiStates.DISACTIVATED);
                    runOnUiThread(shapeColorRunnable);
                }
            }
        };
    }

    private void startTimer() {

        if(mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        prepareWifiTestTimeoutTask();
        // 10000 ms: a test still running 10 seconds after its broadcast is cancelled and the light
        // turns deactivated.
        mTimer.schedule(mTimerTask, 10000);
    }

    private void setShapeColor(EnumWifiStates state) {

        if(state != null) {

            GradientDrawable drawable = (GradientDrawable) mConnectionWifiLight.getBackground();

            // RESPONSE_204 gives the connected color, NOT_AVAILABLE the deactivated color, and
            // every other state the activated-but-not-connected color.
            if(state.equals(EnumWifiStates.RESPONSE_204)) {
                drawable.setColor(getApplication().getResources().getColor(R.color.wifi_activated_connected));
            }
            else if(state.equals(EnumWifiStates.NOT_AVAILABLE)) {
                drawable.setColor(getApplication().getResources().getColor(R.color.wifi_disactivated));
            }
            else {
                drawable.setColor(getApplication().getResources().getColor(R.color.wifi_activated_not_connected));
            }
        }
    }
}
