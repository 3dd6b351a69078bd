/*
 * Shows the employees from EmployeeDAO so one can log in on the tablet. Tapping a row stores that
 * employee and reveals the connect button. A click on it rechecks the tablet's active flag in the
 * database, then logs the employee into the session, redirects and finishes. If no employee is
 * chosen it shows a toast instead, and if the tablet is inactive it shows a dialog. initUI also
 * shows the last synchronization date and the number of records to sync, and adds a header help
 * button that lists the tablet details. The wifi footer from the parent is always handled.
 */
package com.seltaren.eezyandroidlib.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.EezyApplication;
import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.adapter.EezyUsersAdapter;
import com.seltaren.eezyandroidlib.database.dao.EmployeeDAO;
import com.seltaren.eezyandroidlib.database.dao.TabletDAO;
import com.seltaren.eezyandroidlib.database.dao.TabletLastRequestDAO;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.entity.TabletLastRequest;
import com.seltaren.eezyandroidlib.enumeration.ServiceTabletLastRequest;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * This activity display an user list. Logs the selected user in
 * after have selected an user and pressed on the connect button.
 *
 * @see Employee
 */
public abstract class EezyUsersActivity extends EezyListActivityWifi {

    private static final Logger mLogger = Logger.getLogger(EezyUsersActivity.class);

    /**
     * Made visible on the first row tap.
     */
    private RelativeLayout mConnectUser;

    /**
     * The last employee tapped; it stays null until a row is tapped, and the connect handler shows
     * a toast in that case.
     */
    private Employee mUserTemp;

    protected Site mSite;

    protected TextView mRecordsToSync;

    /**
     * Set true at the start of initUI, so a missing tablet or a database error counts as active;
     * refreshed on each connect click.
     */
    private boolean isActiveTablet;

    private AdapterView.OnItemClickListener mUserClickedHandler =
            new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The list adapter must be the EezyUsersAdapter built in createListAdapter, or
                    // this cast fails.
                    EezyUsersAdapter adapter = (EezyUsersAdapter) getListAdapter();

                    mUserTemp = adapter.getItem(position);

                    ListView mListView = getListView();
                    mListView.setItemChecked(position, true);
                    mConnectUser.setVisibility(View.VISIBLE);
                }

            };

    private View.OnClickListener mConnectClickedHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {

                // On a PlatformException only a log entry is written and isActiveTablet keeps its
                // previous value for the check below.
                checkIfTabletIsActive();

            } catch (PlatformException e) {
                mLogger.error("Error during search tablet", e);
            }

            if (isActiveTablet) {

                if (mUserTemp == null) {

                    Toast.makeText(getApplicationContext(), R.string.user_no_user_selected, Toast.LENGTH_LONG).show();

                } else {

                    // Logs in before redirecting, so the redirect target finds the user in the
                    // session; finish then removes this list.
                    mSession.login(mUserTemp);
                    redirectOnConnection(mUserTemp);
                    finish();
                }
            } else {
                showInactiveTabletDialog();
            }
        }

    };

    /**
     * Redirect a connected user.
     *
     * @param employee The employee connected.
     */
    public abstract void redirectOnConnection(Employee employee);

    /**
     * Nothing to do on error.
     */
    @Override
    public void redirectionActivityOnError() {
    }

    /**
     * Shown in mRecordsToSync; an exception here propagates out of initUI.
     */
    protected abstract long countToSynchronize() throws PlatformException;

    @Override
    protected void initUI() throws PlatformException {

        SimpleDateFormat pattern = new SimpleDateFormat(getString(R.string.tablet_lastSynchro_format), Locale.getDefault());

        TextView mUpdateDateAppli;

        mConnectUser = (RelativeLayout) findViewById(R.id.connectUser);
        mConnectUser.setOnClickListener(mConnectClickedHandler);

        ListView mListView = getListView();
        mListView.setOnItemClickListener(mUserClickedHandler);

        mUpdateDateAppli = (TextView) findViewById(R.id.updateDateAppli);

        mRecordsToSync = (TextView) findViewById(R.id.numberRecordsToSync);

        mRecordsToSync.setOnClickListener(getSynchroOnClickListener());

        EezyApplication application = (EezyApplication) getApplication();

        String tabletCode = application.getSession().getTabletCode(application);
        // The default for the case where no tablet matches the code or the lookup throws
        // DatabaseException.
        isActiveTablet = true;
        // Shown when no tablet is found or it has no synchronization record.
        String lastSynchroDate = "-";
        //search tablet

        try {

            mLogger.debug("Table code : " + tabletCode);

            Tablet tablet = TabletDAO.getInstance().findBySerialNumber(tabletCode);

            if (tablet != null) {

                //search last synchronization for this tablet

                final TabletLastRequest lastRequest = TabletLastRequestDAO.getInstance().findLastRequestDate(tablet, ServiceTabletLastRequest.SYNCHRONIZATION_SERVICE);

                if (lastRequest != null)
                    lastSynchroDate = pattern.format(lastRequest.getLastRequestDate());

                isActiveTablet = tablet.isActive();

                mLogger.info("The tablet is active : " + isActiveTablet);

                if (!isActiveTablet) {

                    // Falls back to the first stored tablet when the matched one is inactive, and
                    // both the active flag and mSite then come from it.
                    tablet = TabletDAO.getInstance().findFirst();
                    isActiveTablet = tablet.isActive();
                }

                // mSite stays null when no tablet matches the code.
                mSite = tablet.getSite();
            }

        } catch (DatabaseException e) {
            // Only DatabaseException is caught here; other PlatformExceptions leave initUI.
            mLogger.error("Error during search tablet or lastRequestDate", e);
        }

        // Runs even after a database error, so the count and the date are always shown.
        mRecordsToSync.setText(String.valueOf(countToSynchronize()));
        mUpdateDateAppli.setText(lastSynchroDate);

        if (!isActiveTablet) {

            showInactiveTabletDialog();
        }

        mHeaderBar.setUserVisibility(View.GONE);

        mHeaderBar.setHelpVisibility(View.VISIBLE, new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                final AlertDialog.Builder mBuilder = new AlertDialog.Builder(EezyUsersActivity.this);

                mBuilder.setTitle(R.string.tablet_details_title);

                // This default text remains when the session has no tablet.
                StringBuilder mDetails = new StringBuilder(getString(R.string.tablet_details_no_information));

                EezyApplication application = (EezyApplication) getApplication();

                try {

                    // Reads the session's tablet, which need not be the one found in initUI after
                    // the findFirst fallback.
                    Tablet tablet = mSession.getTablet();

                    if (tablet != null) {

                        mDetails = new StringBuilder();

                        mDetails.append(getString(R.string.tablet_details_client, tablet.getSite().getClient().getCode(), tablet.getSite().getClient().getName()));
                        mDetails.append("\n");

                        mDetails.append(getString(R.string.tablet_details_site, tablet.getSite().getCode(), tablet.getSite().getName()));
                        mDetails.append("\n");

                        mDetails.append(getString(R.string.tablet_details_tablet, tablet.getSerialNumber()));
                        mDetails.append("\n");

                        // The app's versionName, read from its own package info.
                        String version = getPackageManager().getPackageInfo(application.getPackageName(),
                                PackageManager.GET_CONFIGURATIONS | PackageManager.GET_META_DATA).versionName;

                        mDetails.append(getString(R.string.tablet_details_version, version));
                    }

                } catch (PackageManager.NameNotFoundException e) {

                    //do not print information
                }

                mBuilder.setMessage(mDetails.toString());

                mBuilder.setPositiveButton(R.string.dialog_button_close, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }

                });

                AlertDialog mDialog = mBuilder.create();
                mDialog.show();
            }

        });
    }

    private void checkIfTabletIsActive() throws PlatformException {

        // Same serial-number lookup as initUI but without the findFirst fallback, so only the
        // matched tablet's flag counts at login.
        String tabletCode = mSession.getTabletCode(getApplicationContext());
        final Tablet tablet = TabletDAO.getInstance().findBySerialNumber(tabletCode);

        if (tablet != null) {
            // With no matching tablet, the flag keeps its previous value.
            isActiveTablet = tablet.isActive();
        }
    }

    @Override
    protected void initProcessus() throws PlatformException {

        // nothing
    }

    @Override
    protected ListAdapter createListAdapter() throws PlatformException {
        // Every stored employee is listed, with no filter.
        final List<Employee> users = EmployeeDAO.getInstance().findAll();

        return new EezyUsersAdapter(getApplicationContext(), R.layout.listitem_users, users);
    }

    /**
     * Show a dialog when a tablet is disabled.
     */
    private void showInactiveTabletDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tablet_inactive_title);
        // Cancelable, so the back key also closes the dialog.
        builder.setCancelable(true);
        builder.setNeutralButton(R.string.dialog_button_close, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        builder.setMessage(getString(R.string.tablet_inactive_message));

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void actionOnError() {

    }

    @Override
    protected Integer getFooterBarViewResourceId() {
        // Returns null, so no footer bar id is given to the base class; the same holds for the
        // title bar below.
        return null;
    }

    @Override
    protected Integer getHeaderBarResourceId() {

        return R.id.headerBarView;
    }

    @Override
    protected int getLayoutResourceId() {

        return R.layout.activity_users;
    }

    @Override
    protected Integer getTitleBarResourceId() {

        return null;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void reloadOnResume() {

    }

    protected abstract View.OnClickListener getSynchroOnClickListener();

    @Override
    protected boolean canReceiveWifi() {

        // Wifi broadcasts are always handled on this screen.
        return true;
    }

}
