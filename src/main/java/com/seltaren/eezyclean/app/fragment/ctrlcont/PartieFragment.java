/*
 * Displays, in a grid, every element and evaluation criterion pair linked to one Partie received
 * in the fragment arguments, and lets the user open each pair in a dialog. initOnCreateView reads
 * the Partie, builds mElements through generateList and binds it to an
 * ElementCritereEvaluationAdapter. A tap on a cell passes the Partie's control and the matching
 * ElementBean to an ElementDialogFragment shown as a child fragment. When that dialog is
 * dismissed, onElementDialogDismiss rebuilds the list from the database and refills the adapter,
 * so conformity changes made in the dialog show up in the grid.
 */
package com.seltaren.eezyclean.app.fragment.ctrlcont;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyFragment;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyandroidlib.widget.AutoMeasureGridView;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.adapter.ctrlcont.ElementCritereEvaluationAdapter;
import com.seltaren.eezyclean.app.bean.ElementBean;
import com.seltaren.eezyclean.app.fragment.ctrl.AbstractElementDialogFragment;
import com.seltaren.eezyclean.bean.ctrlcont.ElementCritereEvaluation;
import com.seltaren.eezyclean.bean.ctrlcont.Partie;
import com.seltaren.eezyclean.database.dao.ctrlcont.CritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.ElementCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.ElementDAO;
import com.seltaren.eezyclean.helper.ControlContradictoireHelper;
import com.seltaren.eezyclean.helper.IntentHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registers as the element dialog's dismiss listener so each closed dialog triggers a reload of
 * the grid.
 */
public class PartieFragment extends EezyFragment implements AbstractElementDialogFragment.ElementDialogListenerDismiss {

    // Logger object
    private static final Logger mLogger = Logger.getLogger(PartieFragment.class);

    /**
     * List of ElementBean
     */
    private List<ElementBean> mElements = new ArrayList<ElementBean>();

    /**
     * Adapter for gridView with List of ElementBean
     */
    private ElementCritereEvaluationAdapter adapter;

    /**
     * Current Partie
     */
    private Partie mPartie;

    @Override
    protected void initOnCreateView() throws PlatformException {

        // Get the Partie
        mPartie = (Partie) getArguments().getParcelable("partieArgument");

        // Get the grid view of elements
        AutoMeasureGridView gridView = (AutoMeasureGridView) mRootView.findViewById(R.id.gridViews);

        // generateList queries by mPartie, so it must run after the Partie has been read from the
        // arguments.
        generateList();

        // The adapter is built on the list generateList just filled; later refreshes reuse this
        // adapter through clear and addAll instead of creating a new one.
        adapter = new ElementCritereEvaluationAdapter(getActivity(), R.layout.ctrl_grid_element_item, mElements);

        gridView.setAdapter(adapter);

        // Manage element Click
        gridView.setOnItemClickListener(itemClickedHandler);
    }

    @Override
    protected void initOnActivityCreated() throws PlatformException {

    }

    /**
     * Listener for click on item of element
     */
    private AdapterView.OnItemClickListener itemClickedHandler = new AdapterView.OnItemClickListener() {
        // position indexes mElements directly, which holds because the adapter is always filled
        // from mElements in the same sorted order.
        public void onItemClick( AdapterView<?> parent, View v, int position, long id) {

            // Get the element associated
            ElementBean elementBean = mElements.get(position);

            // Make a element fragment
            DialogFragment fragment = new ElementDialogFragment();

            // Add the parcelable objects to argument
            Bundle arguments = new Bundle();
            // The dialog receives the control that owns this Partie under "ctrlArgument" and the
            // tapped bean under "elementArgument".
            arguments.putParcelable("ctrlArgument", mPartie.getControleContradictoire());
            arguments.putParcelable("elementArgument", elementBean);

            fragment.setArguments(arguments);
            fragment.show(getChildFragmentManager(), "tag");
        }
    };

    /**
     * Method to create the list of element
     */
    private void generateList() throws PlatformException {

        // Create the List
        mElements = new ArrayList<ElementBean>();

        // Get all Element Critere Evaluation link to this partie
        List<ElementCritereEvaluation> elementCritereEvaluations = ElementCritereEvaluationDAO.getInstance().findBy(mPartie);

        // A null or empty result leaves mElements empty, which gives an empty grid rather than an
        // error.
        if (elementCritereEvaluations != null && !elementCritereEvaluations.isEmpty()) {

            for (ElementCritereEvaluation elementCritereEvaluation : elementCritereEvaluations) {

                // Create the bean for view adaptation
                ElementBean elementBean = new ElementBean();
                // The bean id is the ElementCritereEvaluation id, not the element id; both labels
                // need an extra DAO lookup per row, and conformity is computed by
                // ControlContradictoireHelper.
                elementBean.setId(elementCritereEvaluation.getId());
                elementBean.setControl(mPartie.getControleContradictoire().getId());
                elementBean.setElement(ElementDAO.getInstance().findById(elementCritereEvaluation.getElement().getId()).getLabel());
                elementBean.setCritere(CritereEvaluationDAO.getInstance().findById(elementCritereEvaluation.getCritereEvaluation().getId()).getLabel());
                elementBean.setConforme(ControlContradictoireHelper.isElementConform(elementCritereEvaluation));

                mElements.add(elementBean);

                //Sort the Liste
                Collections.sort(mElements, new Comparator<ElementBean>() {
                    @Override
                    public int compare(ElementBean lhs, ElementBean rhs) {

                        // Orders by element label, then by criterion label when element labels are
                        // equal; for one element with criteria "B" and "A", "A" comes first. The
                        // list is re-sorted after each addition, so it is fully sorted once the
                        // loop ends.
                        int result = lhs.getElement().compareTo(rhs.getElement());

                        if(result == 0) {
                            result = lhs.getCritere().compareTo(rhs.getCritere());
                        }

                        return result;
                    }
                });
            }
        }

    }

    @Override
    protected String getTitleFragment() {
        // The title comes from the label of the Partie read in initOnCreateView.
        return mPartie.getLabel();
    }

    /**
     * Opens the control-type screen and finishes the hosting activity.
     */
    @Override
    public void redirectionActivity() {

        // Launch Control Type
        startActivity(IntentHelper.getTypeControlIntent(getActivity()));

        // Destroy the activity
        getActivity().finish();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.ctrl_partie;
    }

    // ===========================================================
    // Listener
    // ===========================================================


    @Override
    public void onElementDialogDismiss(DialogInterface dialog, boolean isModify) {
        // generateList replaces mElements before it queries, so a failure would leave a partly
        // built list; keeping the previous reference lets the catch restore the list the adapter
        // still shows, since the adapter is cleared only after a successful rebuild.
        List<ElementBean> previous = mElements;
        try {
            generateList();

            // Refresh list
            adapter.clear();
            adapter.addAll(mElements);
            adapter.notifyDataSetChanged();
        }
        catch (PlatformException e) {
            mElements = previous;
            mLogger.error(getActivity(), "Error during generate list", e);
        }
    }
}
