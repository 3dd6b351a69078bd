/*
 * Shows a list of periodicity elements for an audit and reports the user's choice to the host
 * activity. When the host activity carries an existing audit periodicity element or an existing
 * unexpected audit, that record is loaded. The list is then fixed to that audit's elements or to
 * the single unexpected entry, and no click handler is installed. Otherwise the list is built from
 * the periodicity of the session's current audit type, plus an unexpected entry when that type
 * allows it. A click then passes the chosen bean to the PeriodiciteElementListener. Whether
 * mUnexpectedAudit and mAuditPeriodiciteElement are null decides which mode each method follows.
 */
package com.seltaren.eezyclean.app.fragment.audit;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.seltaren.eezyandroidlib.adapter.EezyArrayAdapter;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.IFragment;
import com.seltaren.eezyandroidlib.fragment.utils.EezyListFragment;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.audit.AuditPeriodiciteElementActivityTab;
import com.seltaren.eezyclean.app.adapter.audit.PeriodiciteAuditAdapter;
import com.seltaren.eezyclean.app.bean.PeriodiciteElementAuditBean;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.audit.Audit;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.audited.TypeAudit;
import com.seltaren.eezyclean.database.dao.audit.AuditDAO;
import com.seltaren.eezyclean.database.dao.audit.AuditPeriodiciteElementDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.PeriodiciteElementDAO;
import com.seltaren.eezyclean.helper.AuditHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PeriodiciteFragment extends EezyListFragment<PeriodiciteElementAuditBean> {

    /***************************************
     * ATTRIBUTES
     * *************************************
     */

    private Audit mUnexpectedAudit = null;
    /**
     * Set only when the host activity supplies an existing periodicity element; the unexpected
     * audit is looked up only when no element is supplied, so at most one of this field and
     * mUnexpectedAudit is non-null.
     */
    private AuditPeriodiciteElement mAuditPeriodiciteElement = null;

    /**
     * Backing list of the adapter; click positions index straight into it, so it must keep the
     * same order as the list handed to PeriodiciteAuditAdapter.
     */
    private List<PeriodiciteElementAuditBean> mElements;
    protected PeriodiciteElementListener mPeriodiciteElementListener;
    /**
     * Label-only bean standing for the unexpected choice; the same instance is appended to the
     * list and returned by getSelectedItem, so both refer to one object.
     */
    private PeriodiciteElementAuditBean mPeriodiciteUnexpectedElement;

    /**
     * used to bloc the item selection only once.
     */
    private boolean canChangeSelection = true;

    private AdapterView.OnItemClickListener itemPeriodiciteElementClickedHandler = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The flag drops to false on the first click and is restored only by the listener's
            // return value in setResult, so while the listener answers false every later click is
            // ignored.
            if (PeriodiciteFragment.this.canChangeSelection) {
                PeriodiciteFragment.this.canChangeSelection = false;
                ((PeriodiciteAuditAdapter) getListAdapter())
                        .setSelectedPosition(position);
                getListView().setItemChecked(position, true);
                setResult(mElements.get(position));
            }
        }
    };

    /***************************************
     * INITIALISATION
     * *************************************
     */

    @Override
    protected void initOnCreateView() throws PlatformException {
        mPeriodiciteUnexpectedElement = new PeriodiciteElementAuditBean();
        mPeriodiciteUnexpectedElement
                .setLabel(getString(R.string.audit_unexpected));
    }

    @Override
    protected void initOnActivityCreated() throws PlatformException {
        AuditPeriodiciteElementActivityTab parentActivity =
                (AuditPeriodiciteElementActivityTab) getActivity();

        AbstractControl ctrlPeriodiciteElement = parentActivity.getAuditPeriodiciteElement();
        if (ctrlPeriodiciteElement != null) {

            // The existing AuditPeriodiciteElement
            mAuditPeriodiciteElement = AuditPeriodiciteElementDAO.getInstance().findById(
                    ctrlPeriodiciteElement.getIdOnTablet());
            // A control id that no longer resolves to a stored row aborts initialization with
            // error code 50 instead of letting the fragment fall back to the new-audit mode.
            if (mAuditPeriodiciteElement == null) {
                throw new PlatformException(50,
                        "AuditPeriodiciteElement with id '" + ctrlPeriodiciteElement.getIdOnTablet()
                                + "' not found");
            }

        } else {

            AbstractControl ctrlUnexpected = parentActivity
                    .getUnexpectedAudit();
            if (ctrlUnexpected != null) {

                // The existing unexpected audit
                mUnexpectedAudit = AuditDAO.getInstance().findById(
                        ctrlUnexpected.getIdOnTablet());
                if (mUnexpectedAudit == null) {
                    throw new PlatformException(
                            50,
                            "Audit with id '" + ctrlUnexpected.getIdOnTablet()
                                    + "' not found");
                }
            }
        }
        // Clicks are wired only for a new audit; with an existing element or an unexpected audit
        // the list only displays the stored choice.
        if ((mAuditPeriodiciteElement == null) && (mUnexpectedAudit == null)) {
            getListView().setOnItemClickListener(
                    itemPeriodiciteElementClickedHandler);
        }
    }

    @Override
    protected String getTitleFragment() {
        return getString(R.string.audit_periodicite);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof IFragment.OnItemSelectedListener)) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + IFragment.OnItemSelectedListener.class);
        }
        this.mPeriodiciteElementListener = (PeriodiciteElementListener) activity;
    }

    /***************************************
     * GETTERS
     * *************************************
     */

    @Override
    protected int getLayoutResourceId() {
        return R.layout.audit_fragment_periodicite;
    }

    /***************************************
     * FUNCTIONS
     * *************************************
     */

    @Override
    protected EezyArrayAdapter createListAdapter() throws PlatformException {

        if (mUnexpectedAudit != null) {

            // The unexpected audit is already done
            mElements = new ArrayList<PeriodiciteElementAuditBean>();
            mElements.add(mPeriodiciteUnexpectedElement);

        } else if (mAuditPeriodiciteElement != null) {

            // Only the periodicity elements of the existing audit
            Collection<AuditPeriodiciteElement> auditPeriodiciteElements
                    = AuditDAO.getInstance().findById(
                    mAuditPeriodiciteElement.getAudit().getId())
                    .getAuditPeriodiciteElements();
            // If the stored audit has no periodicity elements, mElements is not reassigned here,
            // so the adapter receives whatever the field already held, null on first creation.
            if ((auditPeriodiciteElements != null) && (!auditPeriodiciteElements.isEmpty())) {
                mElements = AuditHelper
                        .getPeriodiciteElementBeansByAuditPeriodiciteElement(new ArrayList<AuditPeriodiciteElement>(
                                auditPeriodiciteElements));
            }

        } else {

            // Fetch the periodicity elements of the current type's periodicity
            TypeAudit typeObs =
                    (TypeAudit) EezyCleanSessionApplication.getInstance().getTypeControl();
            // The DAO result is raw-typed and copied into a new list before the helper converts
            // each element into a bean.
            List periodiciteElements = PeriodiciteElementDAO.getInstance()
                    .findBy(typeObs.getPeriodicite());
            mElements = AuditHelper
                    .getPeriodiciteElementBeansByPeriodiciteElement(new ArrayList<>(
                            periodiciteElements));

            // The unexpected entry is appended last, so it takes the final list position after all
            // periodicity elements.
            if (typeObs.isCanBeUnexpected()) {
                mElements.add(mPeriodiciteUnexpectedElement);
            }
        }

        // create the adapter and fill it with fetched data
        return new PeriodiciteAuditAdapter(getActivity(),
                R.layout.audit_listitem_periodicite, mElements);
    }

    @Override
    protected PeriodiciteElementAuditBean getSelectedItem() throws PlatformException {
        // The selected item follows the mode: a new bean wrapping the stored element, the shared
        // unexpected bean, or null for a new audit.
        return mAuditPeriodiciteElement != null
                ? new PeriodiciteElementAuditBean(mAuditPeriodiciteElement)
                : (mUnexpectedAudit != null ? mPeriodiciteUnexpectedElement : null);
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
    protected void setResult(PeriodiciteElementAuditBean item) {
        // The listener is notified only in new-audit mode, the same condition under which the
        // click handler is installed; its boolean answer decides whether another click is
        // accepted.
        if ((mAuditPeriodiciteElement == null) && (mUnexpectedAudit == null)) {
            this.canChangeSelection = mPeriodiciteElementListener.onPeriodiciteElementClick(
                    item, true);
        }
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
     * This interface has to be implemented in order to have a callback when a periodicity
     * element has been clicked.
     */
    public interface PeriodiciteElementListener {

        /**
         * Called when a periodicity element has been clicked.
         *
         * @param item         The periodicity element bean
         * @param replaceTabs
         * @return if the selection can be changed
         */
        boolean onPeriodiciteElementClick(PeriodiciteElementAuditBean item, boolean replaceTabs);

    }
}
