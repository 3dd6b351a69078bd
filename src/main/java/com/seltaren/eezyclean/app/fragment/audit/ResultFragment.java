package com.seltaren.eezyclean.app.fragment.audit;

import android.os.AsyncTask;
import android.widget.GridLayout;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyFragment;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.widget.ChapitreResultView;
import com.seltaren.eezyclean.bean.audit.Audit;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.Chapitre;
import com.seltaren.eezyclean.database.dao.audit.AuditDAO;
import com.seltaren.eezyclean.database.dao.audit.ChapitreDAO;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shows the result of an audit as one ChapitreResultView per chapitre, each added to the grid once
 * it is loaded.
 */
public class ResultFragment extends EezyFragment {

    /***************************************
     * ATTRIBUTES
     * *************************************
     */

    private static final Logger mLogger = Logger
            .getLogger(ResultFragment.class);

    private GridLayout gridLayout;
    private Audit mAudit;

    /***************************************
     * INITIALISATION
     * *************************************
     */

    @Override
    protected void initOnCreateView() throws PlatformException {
        // Only the id of the parcelled audit is used; the audit is reloaded from the database in
        // initOnActivityCreated.
        mAudit = getArguments().getParcelable("ctrlArgument");

        gridLayout = (GridLayout) mRootView
                .findViewById(R.id.gridLayout);
    }

    @Override
    protected void initOnActivityCreated() throws PlatformException {
        // Reloaded by id so the chapitres are looked up against the stored audit rather than the
        // parcelled copy.
        mAudit = AuditDAO.getInstance().findById(mAudit.getId());

        // Get all chapitres
        List<Chapitre> listChapitre = ChapitreDAO.getInstance().findByAudit(mAudit);

        // We get the previously saved audit periodicity element
        AuditPeriodiciteElement auditPeriodiciteElement =
                EezyCleanSessionApplication.getInstance().getAuditPeriodiciteElement();

        // We display all chapitres as several views corresponding to each chapitre.
        // One asynctask loads one chapitre at the time.
        if ((listChapitre != null) && (!listChapitre.isEmpty())) {
            // SERIAL_EXECUTOR runs the tasks one at a time in submission order, so the views reach
            // the grid in the order of listChapitre. The index i passed to each view is its
            // position in that list.
            for (int i = 0; i < listChapitre.size(); i++) {
                Chapitre myChapitre = listChapitre.get(i);

                // We create a custom view containing a gridview
                ChapitreResultView chapitreResultView = new ChapitreResultView(getActivity(), i,
                        auditPeriodiciteElement);

                // we load the chapitre in the custom view
                new LoadChapitreAsyncTask(chapitreResultView)
                        .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, myChapitre);

            }
        }
    }

    @Override
    protected String getTitleFragment() {
        return getString(R.string.ctrl_result);
    }

    /***************************************
     * GETTERS
     * *************************************
     */

    @Override
    protected int getLayoutResourceId() {
        return R.layout.audit_fragment_result;
    }

    /***************************************
     * FUNCTIONS
     * *************************************
     */

    @Override
    public void redirectionActivity() {
        getActivity().finish();
    }

    /***************************************
     * ASYNCTASK
     * *************************************
     */

    /**
     * This async task loads a chapitre
     */
    private class LoadChapitreAsyncTask extends
            AsyncTask<Chapitre, Void, HolderChapitre> {

        // local error of the AsyncTask
        PlatformException error = null;
        /**
         * Reference to the view to fill with the chapitre; the view is also held strongly below so
         * it stays alive until the task has added it to the grid.
         */
        private final WeakReference<ChapitreResultView> mChapitreViews;
        private final ChapitreResultView mChapitreView;

        /**
         * @param chapitreResultView the view to fill with the chapitre
         */
        public LoadChapitreAsyncTask(ChapitreResultView chapitreResultView) {
            mChapitreViews = new WeakReference<>(chapitreResultView);
            mChapitreView = chapitreResultView;
        }

        @Override
        protected HolderChapitre doInBackground(
                Chapitre... params) {
            HolderChapitre result = null;
            // Exactly one chapitre per task; anything else sets error and returns a null holder.
            if ((params != null) && (params.length == 1)) {

                // load the chapitre
                result = new HolderChapitre();
                result.chapitre = params[0];
            } else {
                error = new PlatformException(1,
                        "One and only one chapitre please.");
            }
            return result;
        }

        @Override
        protected void onPostExecute(HolderChapitre holder) {

            // A cancelled task adds nothing to the grid.
            if (isCancelled()) {
                return;
            }

            // error is set exactly when the holder is null, so the holder is dereferenced only on
            // success.
            if (error != null) {
                mLogger.error(getActivity(),
                        "Error during load chapitres", error);
            } else {
                ChapitreResultView chapitreResultView = mChapitreViews.get();
                if (chapitreResultView != null) {
                    chapitreResultView.setChapitre(holder.chapitre);
                    chapitreResultView.setChapitreText(holder.chapitre.getLabel());
                    chapitreResultView.initGridView(holder.chapitre);
                    // The view is added only after it has been filled.
                    gridLayout.addView(chapitreResultView);
                }
            }
        }

    }

    /**
     * Holder for a chapitre
     */
    private static class HolderChapitre {
        public Chapitre chapitre;
    }
}
