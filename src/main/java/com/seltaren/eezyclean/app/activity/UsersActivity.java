package com.seltaren.eezyclean.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.activities.EezyListActivity;
import com.seltaren.eezyandroidlib.activities.EezyUsersActivity;
import com.seltaren.eezyandroidlib.adapter.EezyUsersAdapter;
import com.seltaren.eezyandroidlib.database.dao.EmployeeDAO;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.dialog.AssistantConsoleDialog;
import com.seltaren.eezyclean.database.dao.common.core.PermissionExtendedDAO;
import com.seltaren.eezyclean.enumeration.EnumPermission;
import com.seltaren.eezyclean.helper.GlobalHelper;
import com.seltaren.eezyclean.helper.IntentHelper;
import com.seltaren.eezyclean.receiver.SynchronizerReceiver;
import com.seltaren.eezyclean.service.SynchronizerService;

import java.util.List;

import org.mindrot.jbcrypt.BCrypt;

/**
 * Activity used to show the list of users.
 */
public class UsersActivity extends EezyUsersActivity implements SynchronizerReceiver.OnSynchronizeDoneListener {

    /** Intent of the synchronization service */
    private Intent mSynchroIntent;

    /** Receiver of the synchronizer */
    private SynchronizerReceiver mSynchroResultReceiver;

    /** Synchronize task */
    private SynchroTask mSynchroTask;

    /** Assistant Console Dialog */
    private AssistantConsoleDialog mAssistantConsoleDialog;

    /** Title section */
    private TextView mTitleUser;

    /**
     * {@inheritDoc}
     */
    @Override
    protected EezySessionApplication initSessionApplication() {
        return EezyCleanSessionApplication.getInstance();
    }

    /**
     * Initialize and/or customize the user interface
     */
    @Override
    protected void initUI() throws PlatformException {
        // The base setup runs before the title view is looked up and given its listener.
        super.initUI();

        mTitleUser = (TextView)findViewById(R.id.titleUser);

        // Create listener for all action on buttons
        mTitleUser.setOnTouchListener(mOpenAssistantDialogListener);
    }

    /**
     * Hidden console
     */
    private View.OnTouchListener mOpenAssistantDialogListener = new View.OnTouchListener() {
        // Clearing this handler with a null token on each release drops every queued callback and
        // message.
        Handler handler = new Handler(); // Handler of the pending tap callbacks

        // count of taps made
        int numberOfTaps = 0;

        // time of the last tap and of the last touch down
        long lastTapTimeMs    = 0;
        long touchDownMs      = 0;

        // number of tap to show the dialog
        int NUMBER_OF_TAPS = 5;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only down and up are handled; a cancelled or moved gesture does not count as a tap.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Touch started
                touchDownMs = System.currentTimeMillis();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Remove any pending callback
                handler.removeCallbacksAndMessages(null);

                // A long press, or a tap coming too late after the previous one, starts over
                if(System.currentTimeMillis() - touchDownMs > ViewConfiguration.getLongPressTimeout()) {
                    numberOfTaps = 0;
                    break;
                }
                if(numberOfTaps > 0 && touchDownMs - lastTapTimeMs > ViewConfiguration.getDoubleTapTimeout()) {
                    numberOfTaps = 0;
                }

                // Increment tap
                numberOfTaps++;

                lastTapTimeMs = System.currentTimeMillis();

                // Check how many clicks as been made and act consequently
                if(numberOfTaps == NUMBER_OF_TAPS) {
                    // Display the assistant dialog
                    displayAssistantDialog();

                    // Reset
                    numberOfTaps = 0;
                }

                break;
            }
            }

            // Consuming every event, including ACTION_DOWN, is what makes the view keep receiving
            // the ACTION_UP of the same gesture.
            return true;
        }
    };

    /**
     * Display the password dialog of the assistant console
     */
    public void displayAssistantDialog() {
        // A new dialog is created each time and replaces the stored reference that
        // displayAssistantActivity dismisses.
        mAssistantConsoleDialog = new AssistantConsoleDialog();
        // The dialog cannot be cancelled; the only dismissal here is through
        // displayAssistantActivity after a valid password.
        mAssistantConsoleDialog.setCancelable(false);
        mAssistantConsoleDialog.setPasswordDialogListener(new AssistantConsoleDialog.PasswordDialogListener() {
            // The input is lower-cased before the bcrypt check, so typed case is ignored and the
            // stored hash must be of the lower-case form. A wrong password shows a toast and the
            // dialog stays open.
            @Override
            public void onPasswordValidated(String password) {
                // Check if password is correct
                if(BCrypt.checkpw(password.toLowerCase(), "<ASSISTANT_PASSWORD_BCRYPT_HASH>")) {
                    // Shows the assistant activity
                    displayAssistantActivity(true);
                } else {
                    displayAssistantActivity(false);
                }
            }
        });
        // Show
        mAssistantConsoleDialog.show(getFragmentManager(), "AssistantConsoleDialog");
    }

    /**
     * Hide the Assistant Dialog and Shows the Assistant Activity
     * 
     * @param checkIfPasswordCorrect true if the password is correct,
     * otherwise an invalid password toast is shown.
     */
    public void displayAssistantActivity(boolean checkIfPasswordCorrect) {
        // false only shows the invalid-password toast and leaves the dialog as it is.
        if(checkIfPasswordCorrect) {
            // Dismiss the dialog
            if(mAssistantConsoleDialog != null) {
                mAssistantConsoleDialog.dismiss();
            }

            startActivity(IntentHelper.getAssistanceIntent(getApplicationContext()));
            // Zero resources disable the transition animation.
            overridePendingTransition(0, 0);
        } else {
            // Show a toast of the dialog
            Toast.makeText(this, getString(R.string.assistance_dialog_password_incorrect), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Redirect on connection.
     * 
     * @param employee
     */
    @Override
    public void redirectOnConnection(Employee employee) {
        // Call identification screen if employee has a password.
        if(employee.getPasswordInfo() != null && employee.getPasswordInfo().getPassword() != null) {
            // An employee with a stored password goes to identification first; any other goes
            // straight to the processus screen. This screen is not finished in either case.
            startActivity(IntentHelper.getIdentificationIntent(getApplicationContext()));
        }
        // Otherwise, call next screen.
        else {
            startActivity(IntentHelper.getProcessusIntent(getApplicationContext()));
        }
    }

    /**
     * Return the count of element to synchronize.
     * 
     * @return The count of element to synchronize.
     * @throws PlatformException If an error occured.
     */
    @Override
    protected long countToSynchronize() throws PlatformException {
        return GlobalHelper.countToSynchronize();
    }

    /**
     * Return onClickListener to do when the synchroImage is clicked.
     * 
     * @return OnClickListerner to do when the synchroImage is clicked.
     */
    @Override
    protected View.OnClickListener getSynchroOnClickListener() {
        return mSyncClickListener;
    }

    /**
     * Trigger when the synchronize receiver is done.
     */
    @Override
    public void onSynchronizeDone() {
        try {
            // Count element to synchronize.
            mRecordsToSync.setText(String.valueOf(countToSynchronize()));
        } catch (PlatformException e) {
            // On failure the previously displayed count is left unchanged.
            EezyListActivity.mLogger.error("Error during count element not synchronized.", e);
        }
    }

    /**
     * Click on synchronize button.
     */
    private View.OnClickListener mSyncClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any earlier task is cancelled before a new one starts. A service already started by
            // it keeps running.
            if(mSynchroTask != null) {
                mSynchroTask.cancel(true);
            }

            // An AsyncTask instance can execute only once, so each click needs a new one.
            mSynchroTask = new SynchroTask();
            mSynchroTask.execute();
        }
    };

    /**
     * Creates the list adapter.
     */
    @Override
    protected ListAdapter createListAdapter() throws PlatformException {
    	// Get all permissions of type control.
    	List<Permission> listPermission = PermissionExtendedDAO.getInstance().findAllForTypeControl();   

        // Add administration.
        List<Permission> listPermissionByCode = PermissionExtendedDAO.getInstance().findByCode(EnumPermission.SECURITY_VALIDATION.name());
        // Holders of SECURITY_VALIDATION are listed alongside type-control users. listPermission
        // must be non-null and modifiable for addAll.
        if(listPermissionByCode != null && !listPermissionByCode.isEmpty()) {
            listPermission.addAll(listPermissionByCode);
        }

        // Get all employees with permissions between list
        final List<Employee> employees = EmployeeDAO.getInstance().findFor(listPermission, mSite);

        // Set custom adapter
        return new EezyUsersAdapter(getApplicationContext(), R.layout.listitem_users, employees);
    }

    /**
     * Gets the site URL.
     * @return The site URL.
     */
    @Override
    protected String getSiteURL() {
        return getString(R.string.SiteURL);
    }

    /**
     * Display custom header and footer.
     */
    @Override
    protected boolean initFooter() {
        // true means the custom header and footer are displayed.
        return true;
    }

    /**
     * Background task starting the synchronization service.
     */
    private class SynchroTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Initialize synchronize
            mSynchroIntent = new Intent(UsersActivity.this, SynchronizerService.class);

            // Create new instance of receiver en set this as listener (when signal is received we are alerted)
            mSynchroResultReceiver = new SynchronizerReceiver(null, UsersActivity.this, null);
            // Registering this activity makes onSynchronizeDone refresh the pending count when the
            // receiver is signalled.
            mSynchroResultReceiver.setListener(UsersActivity.this);
            // The receiver travels to the service as the "receiver" extra.
            mSynchroIntent.putExtra("receiver", mSynchroResultReceiver);

            // Context.startService may be called from this background thread.
            startService(mSynchroIntent);

            return null;
        }

        @Override
        protected void onPostExecute(final Void params) {}
    }
}
