/*
 * Lists the time slots (Creneau) of one service from a given date, loaded through CreneauDAO into
 * a CreneauxAdapter. Tapping a row opens a CreneauDialogFragment as a child dialog for that slot.
 * When the dialog reports its dismissal, the slot is flagged as updated, stamped with the session
 * tablet, saved and the list reloaded. setService and setCurrentDate have to be called before the
 * adapter is built; without a service the list is empty.
 */
package com.seltaren.eezyclean.app.fragment.planning;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.adapter.EezyArrayAdapter;
import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyListFragment;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.adapter.planning.CreneauxAdapter;
import com.seltaren.eezyclean.bean.planning.audited.Creneau;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.seltaren.eezyclean.database.dao.planning.audited.CreneauDAO;
import com.seltaren.eezyclean.helper.IntentHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Classe de gestion de creneau par service
 */
public class CreneauxListFragment extends EezyListFragment implements CreneauDialogFragment.CreneauDialogListenerDismiss {

    /**
     * Same list instance handed to the adapter; the click handler indexes it by row position, so
     * it must only be replaced together with a new adapter.
     */
    private List<Creneau> mCreneauList;

    /**
     * Passed unchanged, with the service, to the DAO query that selects the slots.
     */
    private Calendar mCurrentDate;

    private TextView mNoCreneau;

    private Service mService;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.planning_fragment_list_creneaux;
    }

    public void setCurrentDate(Calendar currentDate) {
        this.mCurrentDate = currentDate;
    }

    public void setService(Service service) {
        this.mService = service;
    }

    @Override
    protected void showIfEmptyList() {
        // createListAdapter hides this view again before each load, so the message does not linger
        // once slots appear.
        mNoCreneau.setVisibility(View.VISIBLE);
        mNoCreneau.setText(R.string.planning_no_creneau_planned);
    }

    @Override
    protected void initOnCreateView() throws PlatformException {
        // Both createListAdapter and showIfEmptyList dereference this view, so it has to be looked
        // up before either runs.
        mNoCreneau = (TextView) mRootView.findViewById(R.id.noCreneau);
    }

    @Override
    protected void initOnActivityCreated() throws PlatformException {
        getListView().setOnItemClickListener(creneauClickedHandler);
        try {
            // A load failure is logged rather than rethrown from this initialisation step.
            reloadAdapter();
        } catch (PlatformException e) {
            mLogger.error("Error during reload adapter", e);
        }
    }

    @Override
    protected void initFooterBar(View footerView) throws PlatformException {
    }

    @Override
    protected boolean showFooterBar() {
        return false;
    }

    @Override
    protected String getTitleFragment() {
        return getString(R.string.planning_creneaux);
    }

    @Override
    protected EezyArrayAdapter createListAdapter() throws PlatformException {
        mNoCreneau.setVisibility(View.GONE);
        // Start from an empty list so the adapter never receives null when no service has been
        // set.
        mCreneauList = new ArrayList<Creneau>();
        if (mService != null) {
            mCreneauList = CreneauDAO.getInstance().findByServiceAndBeginTime(mService, mCurrentDate);
        }
        return new CreneauxAdapter(getActivity(), R.layout.planning_listitem_creneaux, mCreneauList);
    }

    private AdapterView.OnItemClickListener creneauClickedHandler = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Relies on list rows matching mCreneauList one to one, in the same order.
            Creneau creneau = mCreneauList.get(position);

            CreneauDialogFragment creneauFragment = new CreneauDialogFragment();
            creneauFragment.setCreneau(creneau);
            // Using the child fragment manager makes this fragment the dialog's parent fragment,
            // which is how the planning dialogs find their dismiss listener.
            creneauFragment.show(getChildFragmentManager(), "creneau");
        }
    };

    @Override
    protected void setResult(IEezyEntity item) {
    }

    @Override
    protected IEezyEntity getSelectedItem() throws PlatformException {
        return null;
    }

    @Override
    public void redirectionActivity() {
        startActivity(IntentHelper.getTypeControlIntent(getActivity()));
        // Finishing the activity keeps it from staying on the back stack behind the type-control
        // screen.
        getActivity().finish();

    }

    @Override
    public void onCreneauDialogDismiss(DialogInterface di, Creneau creneau) {
        try {
            Tablet tablet = EezyCleanSessionApplication.getInstance().getTablet();
            // The slot is flagged and tied to the current tablet before saving, so the stored
            // record shows which device changed it.
            creneau.setUpdated(true);
            creneau.setTablet(tablet);
            CreneauDAO.getInstance().createOrUpdate(creneau);
            // Reload after the save so the list shows the stored values.
            reloadAdapter();
        } catch (PlatformException e) {
            mLogger.error("Error durint update creneau", e);
        }
    }
}
