package com.seltaren.eezyclean.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.activities.EezyActivity;
import com.seltaren.eezyandroidlib.activities.widget.EezyFooterBarView;
import com.seltaren.eezyandroidlib.database.dao.PermissionDAO;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyandroidlib.widget.AutoMeasureGridView;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.adapter.TypeControlAdapter;
import com.seltaren.eezyclean.app.asynctask.ShowOnGoingControlAsyncTask;
import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.helper.IntentHelper;
import com.seltaren.eezyclean.helper.TypeControlHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Activity used to show the differents type of control.
 */
public class TypeControlActivity extends EezyActivity {

    private static final Logger mLogger = Logger.getLogger(TypeControlActivity.class);

    /** Process selected */
    private Processus mProcessus = null;

    /** List of controls available */
    private List<AbstractTypeControl> mTypeControlList;

    /** Site of application */
    private Site mSite;

    /** Gridview with the types of control */
    private AutoMeasureGridView mGridView;

    /** Textview of the OnGoing Type Control Number */
    private TextView mOngoingTypeControlNumber;

    /** On item click */
    private AdapterView.OnItemClickListener mItemClickedHandler = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes mTypeControlList directly because the adapter is built from this
            // same list after sorting, so both hold the same order.
            AbstractTypeControl typeControl = mTypeControlList.get(position);
            // The cast holds because createListAdapter only ever sets a TypeControlAdapter on the
            // grid.
            TypeControlAdapter typeControlAdapter = (TypeControlAdapter)mGridView.getAdapter();

            // Set the type control in the application context
            EezyCleanSessionApplication.getInstance().setTypeControl(typeControlAdapter.getItem(position));

            // Redirection to the selected Type Control
            Intent intent = TypeControlHelper.getTypeControlIntent(TypeControlActivity.this, typeControl);
            // A type control with no matching screen gives a null intent and the click then does
            // nothing, though the type control is already stored in the session.
            if(intent != null) {
                startActivity(intent);
            }
        }
    };

    /** Bottom fixed action bar of the process screen */
    private EezyFooterBarView.FooterBarViewListener mFooterBarListener = new EezyFooterBarView.FooterBarViewListener() {
        @Override
        public void onHomeButtonClicked() {
            redirectionPreviousActivity();
        }

        @Override
        public void onBackButtonClicked() {
            redirectionPreviousActivity();
        }

        @Override
        public void onNextButtonClicked() {
            // No operation
        }

        @Override
        public void onLogoutButtonClicked() {
            // No operation
        }
    };

    /** Click on the employee name in the header bar */
    private View.OnClickListener mDisconnectClickedHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Disconnect employee
            startActivity(IntentHelper.getUsersIntent(getApplicationContext()));
            // Finishing keeps the back button from returning to this screen after the employee is
            // disconnected.
            finish();
        }
    };

    /**
     * Get the processus
     * 
     * @throws PlatformException
     */
    @Override
    protected void initProcessus() throws PlatformException {
        // Get the processus selected
        mProcessus = EezyCleanSessionApplication.getInstance().getProcessus();
    }

    /**
     * Header bar id
     */
    @Override
    protected Integer getHeaderBarResourceId() {
        return R.id.headerBarView;
    }

    /**
     * Title bar id
     */
    @Override
    protected Integer getTitleBarResourceId() {
        return R.id.titleShadowLayout;
    }

    /**
     * Customize the title bar
     */
    @Override
    protected void initTitleBar() {
        // Set title
        mTitleBar.setNameTitle(mProcessus.getLabel());

        // Set the color
        String strColor = mProcessus.getColor();
        // A null or empty colour keeps the default background. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if(strColor != null && !strColor.isEmpty()){
            mTitleBar.setBackgroundColor(Color.parseColor(strColor));
        }

        // Set the icon
        String strFileName = mProcessus.getIcon();
        if(strFileName != null && !strFileName.isEmpty()){

            // Get the drawable
            Drawable drawable = FileHelper.getDrawableIcon(strFileName);
            // The icon is made visible only when the file resolves to a drawable; otherwise its
            // visibility is left unchanged.
            if(drawable != null){
                // Set the drawable in the imageview
                mTitleBar.setIconTitleDrawable(drawable);
                // Set the visibility
                mTitleBar.setIconTitleVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Footer bar id
     */
    @Override
    protected Integer getFooterBarViewResourceId() {
        return R.id.footerBarView;
    }

    /**
     * Init the form
     */
    @Override
    protected void initUI() throws PlatformException {
        // Clear type control
        EezyCleanSessionApplication.getInstance().clearTypeControl();

        // The site must be read before createListAdapter, which filters the type controls by it.
        mSite = EezyCleanSessionApplication.getInstance().getSite();
        
        // MAPPING XML
        this.mOngoingTypeControlNumber = (TextView) findViewById(R.id.onGoingTypeControlNumber);
        // The grid must be mapped before createListAdapter sets its columns and adapter.
        this.mGridView = (AutoMeasureGridView) findViewById(R.id.gridViews);

        // Init evenements
        this.mGridView.setOnItemClickListener(mItemClickedHandler);

        // Load list
        createListAdapter();
        
        // Set the number for the on going records
        setNumOnGoingRecords();

        // Header bar customized
        final Employee employee = EezyCleanSessionApplication.getInstance().getEmployee();
        // The session employee is expected to be set here; createListAdapter and
        // setNumOnGoingRecords dereference it as well.
        mHeaderBar.setName(employee.getFirstName(), employee.getLastName(), mDisconnectClickedHandler);

        // Footer bar customized
        mFooterBar.setOnClickListener(mFooterBarListener);
        // Show go back button, hide go next button
        mFooterBar.setNavigationButtonsVisibility(View.VISIBLE);
        mFooterBar.getGoBackButton().setVisibility(View.VISIBLE);
        mFooterBar.getGoBackButtonTitle().setText(getString(R.string.footer_button_back));
        // INVISIBLE rather than GONE keeps the button's space in the footer; onNextButtonClicked
        // does nothing anyway.
        mFooterBar.getGoNextButton().setVisibility(View.INVISIBLE);
    }

    /**
     * Redirect to the users screen when an error occured
     */
    @Override
    protected void actionOnError() {
        // Disconnect employee
        startActivity(IntentHelper.getUsersIntent(getApplicationContext()));
        // Finishing removes this screen from the back stack once the users screen is shown.
        finish();
    }

    /**
     * OnResume
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Is refresh needed
        if (mIsOnPause) {
            // The list and the count are reloaded only when returning from a pause. mIsOnPause is
            // cleared only on success, so a failed refresh is retried on the next resume.
            try{
             // Set the list adapter
                createListAdapter();
                
                // Set the number for the on going records
                setNumOnGoingRecords();

                // Reset onPause
                mIsOnPause = false;
            } catch (PlatformException e) {
                // A refresh failure is only logged; the previous list and count stay on screen.
                mLogger.error(getApplicationContext(), e.getMessage(), e);
            }
        }
    }

    /**
     * Load and display the list of type controls available for the process
     * @throws PlatformException 
     */
    private void createListAdapter() throws PlatformException {
        // Create list
        mTypeControlList = new ArrayList<AbstractTypeControl>();

        // Get current employee permissions
        List<Permission> permissionList = PermissionDAO.getInstance().findOfEmployee(EezyCleanSessionApplication.getInstance().getEmployee().getId());

        // With no permissions the list stays empty. Otherwise the grid gets one row up to 3
        // controls and two rows beyond that, e.g. 5 controls give ceil(5 / 2.0) = 3 columns.
        if(permissionList != null && !permissionList.isEmpty()){
            // Check each type control
            mTypeControlList.addAll(TypeControlHelper.getTypeControlList(mProcessus, permissionList, mSite));
        }

        // Sort list by position
        Collections.sort(mTypeControlList, new Comparator<AbstractTypeControl>() {
            @Override
            public int compare(AbstractTypeControl e1, AbstractTypeControl e2) {
                // Ascending position, so lower positions appear first in the grid.
                return e1.getPosition() - e2.getPosition();
            }
        });

        // Get number of spaces
        int nbSpaces = mTypeControlList.size();

        // Size of grid: more than 3 controls are spread over two rows
        int numColumns = nbSpaces > 3 ? (int)Math.ceil(nbSpaces / 2.0) : nbSpaces;

        // Set number of columns in the grid
        mGridView.setNumColumns(numColumns);

        // Create an Adapter
        final TypeControlAdapter adapter = new TypeControlAdapter(getApplicationContext(), mTypeControlList);

        // Set the adapter for the list
        mGridView.setAdapter(adapter);
    }

    /**
     * Set the number for on going records
     * @throws PlatformException 
     */
    private void setNumOnGoingRecords() throws PlatformException {
        // Get current employee permissions
        List<Permission> permissionList = PermissionDAO.getInstance().findOfEmployee(EezyCleanSessionApplication.getInstance().getEmployee().getId());
        
        // Show the number of on going controls
        final ShowOnGoingControlAsyncTask onGoingTask = new ShowOnGoingControlAsyncTask(mOngoingTypeControlNumber, true, permissionList);

        // Run in parallel the counting
        onGoingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mProcessus);
    }

    @Override
    public EezySessionApplication initSessionApplication() {
        return EezyCleanSessionApplication.getInstance();
    }

    /**
     * Redirect to the previous screen
     */
    private void redirectionPreviousActivity() {
        // Home and back both go to the processus screen and close this one.
        startActivity(IntentHelper.getProcessusIntent(TypeControlActivity.this));
        finish();
    }

    /**
     * Redirect to the activity that shows the on going controls
     * 
     * @param view The view clicked
     */
    public void showOnGoingControlsClicked(View view) {
        // This screen stays open, so onResume refreshes the list and count on return.
        startActivity(IntentHelper.getOnGoingControlsIntent(getApplicationContext()));
    }

    /**
     * Redirect to the activity that shows the finished controls
     * 
     * @param view The view clicked
     */
    public void showFinishedControlsClicked(View view) {
        startActivity(IntentHelper.getFinishedControlsIntent(getApplicationContext()));
    }

    /**
     * Layout id of the activity
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_type_control;
    }

    @Override
    public void redirectionActivity() {
    }
}
