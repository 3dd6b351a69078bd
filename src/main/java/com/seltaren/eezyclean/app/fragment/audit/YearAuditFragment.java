/*
 * Shows the audit year as a one-choice list and forwards a clicked year to the host activity's
 * YearAuditListener. The audit comes from the host activity's existing periodicity element, or
 * failing that its unexpected audit, and is reloaded from the database. When an audit is found,
 * the list holds only that audit's year and no click handler is set. Without an audit, the list
 * offers the previous, current and next calendar year, and the year already stored on the host
 * activity is returned as the selected item.
 */
package com.seltaren.eezyclean.app.fragment.audit;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.seltaren.eezyandroidlib.adapter.EezyArrayAdapter;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.IFragment;
import com.seltaren.eezyandroidlib.fragment.utils.EezyListFragment;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.audit.AuditPeriodiciteElementActivityTab;
import com.seltaren.eezyclean.app.adapter.audit.YearAuditAdapter;
import com.seltaren.eezyclean.app.bean.YearAuditBean;
import com.seltaren.eezyclean.bean.audit.Audit;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.database.dao.audit.AuditDAO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearAuditFragment extends EezyListFragment<YearAuditBean> {

    /***************************************
     * ATTRIBUTES
     * *************************************
     */

    private List<YearAuditBean> mYears;

    /**
     * Reloaded copy of the audit found in initOnActivityCreated; null means a new audit, which
     * switches createListAdapter and getSelectedItem to their new-audit branches.
     */
    private Audit mAudit = null;

    protected YearAuditListener mYearAuditListener;

    /**
     * Kept so getSelectedItem can read the year already chosen on the host activity.
     */
    private AuditPeriodiciteElementActivityTab mParentActivity;

    private AdapterView.OnItemClickListener itemPeriodiciteElementClickedHandler = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ((YearAuditAdapter) getListAdapter()).setSelectedPosition(position);
            getListView().setItemChecked(position, true);
            // There is no one-shot guard here, unlike the periodicity list, so each click reaches
            // the listener.
            setResult(mYears.get(position));
        }
    };

    /***************************************
     * INITIALISATION
     * *************************************
     */

    @Override
    protected void initOnCreateView() throws PlatformException {
    }

    @Override
    protected void initOnActivityCreated() throws PlatformException {

        // We get the audit from the existing periodicity element or the unexpected audit
        mParentActivity = (AuditPeriodiciteElementActivityTab) getActivity();
        AuditPeriodiciteElement auditPeriodiciteElement = mParentActivity.getAuditPeriodiciteElement();
        Audit audit = null;
        // The periodicity element takes precedence; the unexpected audit is consulted only when no
        // element is present.
        if (auditPeriodiciteElement == null) {
            Audit unexpectedAudit = mParentActivity.getUnexpectedAudit();
            if (unexpectedAudit != null) {
                audit = unexpectedAudit;
            }
        } else {
            audit = auditPeriodiciteElement.getAudit();
        }

        if (audit != null) {

            // The existing audit
            mAudit = AuditDAO.getInstance().findById(audit.getId());
            // An audit id with no stored row stops initialization with error code 50.
            if (mAudit == null) {
                throw new PlatformException(50,
                        "Audit with id '" + audit.getId() + "' not found");
            }
        } else {
            // Only a new audit gets a click handler, so an existing audit's year cannot be changed
            // from this list.
            getListView().setOnItemClickListener(
                    itemPeriodiciteElementClickedHandler);
        }
    }

    @Override
    protected String getTitleFragment() {
        return getString(R.string.audit_year);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof IFragment.OnItemSelectedListener)) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + IFragment.OnItemSelectedListener.class);
        }
        this.mYearAuditListener = (YearAuditListener) activity;
    }

    /***************************************
     * GETTERS
     * *************************************
     */

    @Override
    protected int getLayoutResourceId() {
        return R.layout.audit_fragment_year;
    }

    /***************************************
     * FUNCTIONS
     * *************************************
     */

    @Override
    protected EezyArrayAdapter createListAdapter() throws PlatformException {
        mYears = new ArrayList<YearAuditBean>();
        if (mAudit != null) {
            // An existing audit offers exactly one entry, its stored year.
            long year = mAudit.getYear();
            mYears.add(new YearAuditBean(year));
        } else {
            Calendar now = Calendar.getInstance();

            // For current year N the choices are N-1, N and N+1 in that order, which is how click
            // positions map to years.
            long year = now.get(Calendar.YEAR);
            mYears.add(new YearAuditBean(year - 1));
            mYears.add(new YearAuditBean(year));
            mYears.add(new YearAuditBean(year + 1));
        }

        // create the adapter and fill it with fetched data
        return new YearAuditAdapter(getActivity(),
                R.layout.audit_listitem_year, mYears);
    }

    @Override
    protected YearAuditBean getSelectedItem() throws PlatformException {
        YearAuditBean selectedItem;
        // For a new audit, the year held by the host activity is returned, or null if it holds
        // none.
        if (mAudit == null) {
            // We keep the previously selected year
            selectedItem = mParentActivity.getYearAudit() != null
                    ? mParentActivity.getYearAudit()
                    : null;
        } else {
            // An existing audit always yields a fresh bean holding its stored year.
            selectedItem = new YearAuditBean(Long.valueOf(mAudit.getYear()));
        }

        return selectedItem;
    }

    @Override
    protected void showIfEmptyList() {

    }

    @Override
    protected void initFooterBar(View rootView) throws PlatformException {

    }

    @Override
    protected boolean showFooterBar() {
        return false;
    }

    @Override
    protected void setResult(YearAuditBean item) {
        // Reached only from the click handler, which exists only for a new audit; true is always
        // passed as replaceTabs.
        this.mYearAuditListener.onYearAuditClick(
            item, true);
    }

    @Override
    protected void redirectionActivity() {
        getActivity().finish();
    }

    /***************************************
     * CALLBACK
     * *************************************
     */

    /**
     * This interface has to be implemented in order to have a callback when a year
     * has been clicked.
     */
    public interface YearAuditListener {

        /**
         * Called when a year has been clicked.
         *
         * @param {YearAuditBean} item The year audit bean
         * @param {boolean} replaceTabs
         */
        void onYearAuditClick(YearAuditBean item, boolean replaceTabs);
    }

}
