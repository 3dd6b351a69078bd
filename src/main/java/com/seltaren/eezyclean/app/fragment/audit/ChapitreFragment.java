/*
 * Shows one audit chapter as a grid of ThemeViews and opens a CritereDialogFragment for the theme
 * the user taps. The chapter comes in as a parcelable argument and is reloaded by id together with
 * its themes. LoadThemesListAsyncTask then gathers evaluation lists for each theme off the UI
 * thread. Back on the UI thread it builds one ThemeView per theme, numbered by position, and adds
 * each to both mThemeViews and the grid. The alreadyOpenDialog flag allows only one dialog at a
 * time. onDismiss clears that flag and refreshes the indicator of the view that was tapped.
 */
package com.seltaren.eezyclean.app.fragment.audit;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.GridLayout;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyFragment;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.widget.ThemeView;
import com.seltaren.eezyclean.bean.audit.AuditCritereEvaluation;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.Chapitre;
import com.seltaren.eezyclean.bean.audit.Theme;
import com.seltaren.eezyclean.database.dao.audit.AuditCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.audit.ChapitreDAO;
import com.seltaren.eezyclean.database.dao.audit.ThemeDAO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChapitreFragment extends EezyFragment implements ThemeView.ThemeViewListener, DialogInterface.OnDismissListener {
    private static final Logger mLogger = Logger.getLogger(ChapitreFragment.class);
    private GridLayout gridLayout;
    private Chapitre mChapitre;
    private List<Theme> mThemes;
    /**
     * Set in onClick before the dialog opens, so onDismiss knows which view to refresh.
     */
    private ThemeView mThemeViewOpened;
    /**
     * A view's index in this list equals the position it was built with, because both come from
     * the same loop in onPostExecute.
     */
    private List<ThemeView> mThemeViews = new ArrayList<>();

    /**
     * True from the moment a theme dialog is requested until that dialog is dismissed, or until
     * the tapped theme turns out to have no criteria.
     */
    private boolean alreadyOpenDialog = false;

    public ChapitreFragment() {
        // Required empty public constructor
    }

    @Override
    protected void initOnCreateView() throws PlatformException {
        Bundle bundle = getArguments();
        mChapitre = bundle.getParcelable("chapitreArgument");
        gridLayout = (GridLayout) mRootView.findViewById(R.id.gridLayout);
    }

    @Override
    protected void initOnActivityCreated() throws PlatformException {
        // Replaces the parcelable copy with the database row, so the argument only has to carry a
        // valid id.
        mChapitre = ChapitreDAO.getInstance().findById(mChapitre.getId());
        mThemes = ThemeDAO.getInstance().findByChapitre(mChapitre);
        // The session may hold no periodicity element; in that case a null id is passed on to
        // every ThemeView.
        AuditPeriodiciteElement auditPeriodiciteElement = EezyCleanSessionApplication.getInstance().getAuditPeriodiciteElement();
        Long idPeriodiciteElement = null;
        if (auditPeriodiciteElement != null) {
            idPeriodiciteElement = auditPeriodiciteElement.getId();
        }
        // SERIAL_EXECUTOR runs tasks one at a time in the order they are submitted.
        new LoadThemesListAsyncTask(idPeriodiciteElement).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.audit_fragment_chapitre;
    }


    @Override
    protected String getTitleFragment() {
        return mChapitre.getLabel();
    }


    @Override
    public void redirectionActivity() {
        getActivity().finish();
    }


    @Override
    public void onClick(Theme theme, boolean responseSaved, int viewPosition) {
        if (!alreadyOpenDialog) {
            alreadyOpenDialog = true;
            // viewPosition is the index given to the ThemeView when it was built. For example, the
            // third theme's view was built with position 2 and maps to mThemeViews.get(2).
            if (mThemeViews.size() > viewPosition) {
                mThemeViewOpened = mThemeViews.get(viewPosition);
                if (theme.getCriteres() != null && !theme.getCriteres().isEmpty()) {
                    showDialogFragment(theme);
                } else {
                    // A theme with null or empty criteria shows a toast, and the flag is reset so
                    // another theme can be tapped.
                    Toast.makeText(getActivity().getApplicationContext(), R.string.audit_theme_no_critere, Toast.LENGTH_LONG).show();
                    alreadyOpenDialog = false;
                }
            } else {
                mLogger.error(getActivity(), "Error during load theme dialog",
                        new PlatformException(CodeException.STANDARD_BAD_SIZE,
                                "IndexOutOfBounds : list site : " + mThemeViews.size() + ", position :" + viewPosition));
            }
        }
    }

    private void showDialogFragment(Theme theme) {
        CritereDialogFragment newFragment = new CritereDialogFragment();
        // The key themeArgument must match the key CritereDialogFragment reads in onCreateView.
        Bundle bundle = new Bundle();
        bundle.putParcelable("themeArgument", theme);
        newFragment.setArguments(bundle);
        // Showing the dialog through the child manager makes this fragment its parent, which the
        // dialog uses as its dismiss listener and sends request code 1 to when it saves.
        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        newFragment.show(getChildFragmentManager(), "fragment_critere");
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        alreadyOpenDialog = false;
        mThemeViewOpened.updateResponseIndicatorView();
    }

    /**
     * Pairs each theme with the evaluations passed to its ThemeView grid.
     */
    private static class HolderTheme {
        public Theme theme;
        public Collection<AuditCritereEvaluation> critereEvaluations;
    }

    private class LoadThemesListAsyncTask extends AsyncTask<Void, Void, List<HolderTheme>> {
        /**
         * Written in doInBackground and read in onPostExecute, so the database failure is reported
         * on the UI thread.
         */
        PlatformException error = null;
        private final WeakReference<Long> mPediodiciteElement;
        // Holds the id strongly so the weak reference above stays set until onPostExecute.
        private final Long mPediodiciteElementId;

        public LoadThemesListAsyncTask(Long periediciteElementId) {
            this.mPediodiciteElementId = periediciteElementId;
            this.mPediodiciteElement = new WeakReference<>(periediciteElementId);
        }

        @Override
        protected List<HolderTheme> doInBackground(Void... params) {
            // The evaluations are fetched again for every theme using the chapter's audit type,
            // and one blank AuditCritereEvaluation is appended each time. For example, 3 themes
            // and a query returning 4 items give 3 holders of 5 items each. A DatabaseException
            // stops the loop; the partial list is returned with error set.
            List<HolderTheme> themes = new ArrayList<>(mThemes.size());
            try {
                for (int i = 0; i < mThemes.size(); i++) {
                    Theme theme = mThemes.get(i);
                    HolderTheme holderTheme = new HolderTheme();

                    Collection<AuditCritereEvaluation> auditCritereEvaluationsResult
                            = AuditCritereEvaluationDAO.getInstance().findByAuditTypeCritereEvaluation(mChapitre.getAuditTypeCritereEvaluation());
                    auditCritereEvaluationsResult.add(new AuditCritereEvaluation());

                    holderTheme.theme = theme;
                    holderTheme.critereEvaluations = auditCritereEvaluationsResult;

                    themes.add(holderTheme);

                }
            } catch (DatabaseException e) {
                error = e;
            }
            return themes;
        }

        @Override
        protected void onPostExecute(List<HolderTheme> themes) {
            // A cancelled task builds no views.
            if (isCancelled()) return;

            if (error != null) {
                mLogger.error(getActivity(), "Error during load themes", error);
            } else if (themes != null && !themes.isEmpty()) {
                // The position counter goes up by one per view, so it matches the view's index in
                // mThemeViews.
                int siteViewposition = 0;
                for (HolderTheme theme : themes) {
                    ThemeView themeView = new ThemeView(getActivity(), siteViewposition, mPediodiciteElement.get());
                    themeView.setTheme(theme.theme);

                    themeView.setThemeText(theme.theme.getLabel());
                    themeView.setOnClickListener(ChapitreFragment.this);

                    // The cast requires the DAO to return an ArrayList; any other Collection type
                    // would throw ClassCastException here.
                    themeView.initGridView((ArrayList<AuditCritereEvaluation>) theme.critereEvaluations);
                    mThemeViews.add(themeView);

                    gridLayout.addView(themeView);

                    ++siteViewposition;
                }
            } else {
                // An empty theme list is logged as an error, and the grid stays empty.
                mLogger.error(getActivity(), "Error during load themes",
                        new PlatformException(CodeException.UI_NOT_EXISTS, "No theme"));
            }
        }

    }
}
