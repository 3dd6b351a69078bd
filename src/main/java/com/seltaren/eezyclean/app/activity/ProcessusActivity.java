package com.seltaren.eezyclean.app.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.activities.EezyActivity;
import com.seltaren.eezyandroidlib.database.dao.PermissionDAO;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyandroidlib.widget.AutoMeasureGridView;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.adapter.ProcessusAdapter;
import com.seltaren.eezyclean.app.asynctask.ShowOnGoingControlAsyncTask;
import com.seltaren.eezyclean.app.asynctask.ShowToValidatePhotosAsyncTask;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.database.dao.common.audited.ProcessusDAO;
import com.seltaren.eezyclean.database.dao.common.core.PermissionExtendedDAO;
import com.seltaren.eezyclean.enumeration.EnumPermission;
import com.seltaren.eezyclean.helper.IntentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity to display processes of employee.
 */
public class ProcessusActivity extends EezyActivity
{

    /**
     * Logger
     */
    private static final Logger mLogger = Logger.getLogger(ProcessusActivity.class);
    /**
     * The GridView for displaying processus.
     */
    private AutoMeasureGridView mGridView;
    /**
     * LinearLayout containing the photos to validate information.
     */
    private LinearLayout mToValidatePhotosLayout;
    /**
     * TextView displaying the to validation photos number to validate.
     */
    private TextView mToValidatePhotosNumber;

    /**
     * Whether the employee has the security validation permission.
     */
    private boolean mToValidatePhotos = false;

    /**
     * Filled asynchronously by ShowOnGoingControlAsyncTask.
     */
    private TextView mOnGoingRecordsNumberTextView;

    /**
     * Read once in initUI and used to filter the processes shown in the grid.
     */
    private Site mSite;

    // ********************************************* ACTIVITY IMPLEMENTATION *********************************************

    @Override
    protected Integer getHeaderBarResourceId() {
        return R.id.headerBarView;
    }

    @Override
    protected Integer getTitleBarResourceId() {
        // The title bar is not used in that activity.
        return null;
    }

    @Override
    protected Integer getFooterBarViewResourceId() {
        // No FooterBar for this activity.
        return null;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_processus;
    }

    @Override
    protected void initTitleBar() {
        // The title bar is not used in that activity.
    }

    @Override
    protected void initProcessus() throws PlatformException {
        // No process to initialize in that activity.
    }

    @Override
    protected void initUI() throws PlatformException {
        // Clears any processus chosen earlier, so a new one is only set by a grid click.
        EezyCleanSessionApplication.getInstance().clearProcessus();

        mSite = EezyCleanSessionApplication.getInstance().getSite();

        mToValidatePhotosLayout = (LinearLayout) findViewById(R.id.toValidatePhotosLayout);
        mToValidatePhotosNumber = (TextView) findViewById(R.id.toValidatePhotosNumber);

        mOnGoingRecordsNumberTextView = (TextView) findViewById(R.id.onGoingRecordsNumber);

        Employee employee = EezyCleanSessionApplication.getInstance().getEmployee();
        // Only the header name and the permission flag depend on this check. createListAdapter and
        // setNumOnGoingRecords read the employee id without one, so the session must hold an
        // employee.
        if (employee != null) {
            this.mHeaderBar.setName(employee.getFirstName(), employee.getLastName(), mDisconnectClickedHandler);

            List<Permission> permissions = PermissionExtendedDAO.getInstance().findOfEmployee(employee.getId());
            if (permissions != null && !permissions.isEmpty()) {

                for (Permission permission : permissions) {
                    // The flag is only ever set, never reset. One matching permission is enough,
                    // and every code must be non-null for equals to be called.
                    if (permission.getCode().equals(EnumPermission.SECURITY_VALIDATION.name())) {
                        mToValidatePhotos = true;
                    }
                }
            }
        }

        // The grid must be bound before createListAdapter, which sets its columns and adapter.
        mGridView = (AutoMeasureGridView) findViewById(R.id.gridViews);
        mGridView.setOnItemClickListener(mItemClickedHandler);

        this.createListAdapter();
        this.setNumOnGoingRecords();

        // The layout is only made visible here, so without the permission its visibility stays as
        // the layout file defines it.
        if (mToValidatePhotos) {
            mToValidatePhotosLayout.setVisibility(View.VISIBLE);
            this.setNumToValidatePhotos();
        }
    }

    @Override
    public void redirectionActivity() {
        // No redirection for that activity.
    }

    @Override
    protected void actionOnError() {
        // Redirect to the connexion page.
        startActivity(IntentHelper.getUsersIntent(getApplicationContext()));
        // On error the user is sent back to the connection page and this screen is closed.
        finish();
    }

    /**
     * Refreshes the data when the activity comes back from a pause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // If activity called with "onPause",
        // then needed to execute code's onResume.
        if (super.mIsOnPause) {
            try {
                this.createListAdapter();
                this.setNumOnGoingRecords();

                if (mToValidatePhotos) {
                    // Display more info depend permission of employee.
                    mToValidatePhotosLayout.setVisibility(View.VISIBLE);
                    this.setNumToValidatePhotos();
                }

                // Reset only after a successful reload, so a failed reload is retried on the next
                // resume.
                super.mIsOnPause = false;
            } catch (PlatformException pe) {
                mLogger.error(this.getApplicationContext(), pe.getMessage(), pe);
            }
        }
    }

    // ********************************************* HANDLER *********************************************

    /**
     * Listener to receive click actions on dashboard item.
     */
    private AdapterView.OnItemClickListener mItemClickedHandler = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            final ProcessusAdapter processusAdapter = (ProcessusAdapter) (mGridView.getAdapter());

            // The session processus must be set before the next activity starts, because that
            // screen is opened without extras.
            EezyCleanSessionApplication.getInstance().setProcessus(processusAdapter.getItem(position));
            startActivity(IntentHelper.getTypeControlIntent(getApplicationContext()));
            // This screen is finished here and rebuilt when the user returns through the users or
            // processus flow.
            finish();
        }
    };

    /**
     * Listener to receive click action to disconnect button.
     */
    private View.OnClickListener mDisconnectClickedHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Redirect to the connexion page.
            startActivity(IntentHelper.getUsersIntent(getApplicationContext()));
            finish();
        }

    };

    // ********************************************* OVERRIDED FUNCTIONS *********************************************

    @Override
    public EezySessionApplication initSessionApplication() {
        return EezyCleanSessionApplication.getInstance();
    }

    // ********************************************* ADDITIONNAL FUNCTIONS *********************************************

    /**
     * Create and apply the adapter for the gridView.
     *
     * @throws PlatformException the platform exception
     */
    private void createListAdapter() throws PlatformException {
        int numColumns;
        // With no permissions the list stays empty, giving 0 columns and an empty adapter.
        List<Processus> processuses = new ArrayList<Processus>();
        Employee employee = EezyCleanSessionApplication.getInstance().getEmployee();

        List<Permission> permissions = PermissionDAO.getInstance().findOfEmployee(employee.getId());
        if (permissions != null && !permissions.isEmpty()) {
            processuses = ProcessusDAO.getInstance().findByEmployeePermissions(permissions, mSite);
        }

        numColumns = processuses.size();
        // Up to 3 processes fit on one row. Beyond that they are split over two rows, for example
        // 4 gives 2 columns, 5 gives 3 and 7 gives 4.
        if (numColumns > 3) {
            numColumns = (int) Math.ceil(numColumns / 2.0);

        }

        mGridView.setNumColumns(numColumns);
        // The permissions are passed on so the adapter can use them per item, and they may be
        // null.
        mGridView.setAdapter(new ProcessusAdapter(getApplicationContext(), processuses, permissions));
    }

    /**
     * Update the number of ongoing records.
     */
    private void setNumOnGoingRecords() throws PlatformException {

        Employee employee = EezyCleanSessionApplication.getInstance().getEmployee();
        // The permissions are loaded again on every call, so a change is picked up on resume.
        List<Permission> permissions = PermissionDAO.getInstance().findOfEmployee(employee.getId());

        new ShowOnGoingControlAsyncTask(mOnGoingRecordsNumberTextView, true, permissions)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Processus[]) null);
    }

    /**
     * Update the number of to validate photos.
     */
    private void setNumToValidatePhotos() throws PlatformException {
        // The empty array passes no parameters. The count is written into mToValidatePhotosNumber
        // by the task.
        new ShowToValidatePhotosAsyncTask(mToValidatePhotosNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    // ********************************************* CLICK ACTIONS STORED IN XML *********************************************

    /**
     * User clicked on the GED button. Redirect on the document list.
     *
     * @param view the view clicked
     */
    public void gedClicked(View view) {
        // Redirect to the document list.
        startActivity(IntentHelper.getDocumentIntent(this));
    }

    /**
     * User clicked on the on going records button.
     */
    public void showOnGoingRecordsClicked(View view) {

        // Show list of on going records.
        startActivity(IntentHelper.getOnGoingControlsIntent(getApplicationContext()));
    }

    /**
     * User clicked on the to validate photos button.
     */
    public void showToValidatePhotosClicked(View view) {

        // Show list of photos to validate.
        startActivity(IntentHelper.getValidationPhotosIntent(getApplicationContext()));
    }

    /**
     * User clicked on the show finished records button.
     */
    public void showFinishedRecordsClicked(View view) {

        // Shows list of records.
        startActivity(IntentHelper.getFinishedControlsIntent(getApplicationContext()));
    }

    /**
     * User clicked on the log out button. Redirect to the connexion page.
     *
     * @param view the view clicked
     */
    public void disconnectClicked(View view) {

        // Log out the user and redirect to the connexion page.
        startActivity(IntentHelper.getUsersIntent(this));
        // The processus screen is closed so the next user starts from a fresh instance.
        finish();
    }

}
