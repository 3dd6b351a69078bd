/*
 * Dialog that leads the user through a theme's criteria one page at a time. onCreateView loads the
 * criteria and builds a child fragment for each with an "n / total" counter. It then shows the
 * first page and wires the footer. Next and Back swap the page by index through
 * getCurrentFragmentIndex, which moves and clamps the shared currentFragmentIndex and sets which
 * footer buttons are enabled. Save reports to the parent fragment and dismisses the dialog, and
 * the dismissal is passed on to the parent as an OnDismissListener.
 */
package com.seltaren.eezyclean.app.fragment.audit;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.widget.CritereFooterBarView;
import com.seltaren.eezyclean.bean.audit.Critere;
import com.seltaren.eezyclean.bean.audit.Theme;
import com.seltaren.eezyclean.database.dao.audit.CritereDAO;
import com.seltaren.eezyclean.helper.AuditHelper;

import java.util.ArrayList;
import java.util.List;

public class CritereDialogFragment extends DialogFragment {

    private static final Logger mLogger = Logger.getLogger(CritereDialogFragment.class);

    private List<Critere> mListCriteres;
    /**
     * Index of the visible page; it is changed only through getCurrentFragmentIndex.
     */
    private int currentFragmentIndex = 0;
    private List<Fragment> critereFragmentList;

    private CritereFooterBarView critereFooterBarView;

    private DialogInterface.OnDismissListener dismissListener;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View dialogView = inflater.inflate(R.layout.audit_fragment_critere, container);

        critereFragmentList = new ArrayList<>();
        Theme theme = getArguments().getParcelable("themeArgument");

        try {
            mListCriteres = CritereDAO.getInstance().findByTheme(theme);

            // The counter starts at 1, so 3 criteria give the labels "1 / 3", "2 / 3" and "3 / 3".
            int cptCriteres = 1;
            for (Critere critere : mListCriteres) {
                String compteurCritere = cptCriteres + " / " + mListCriteres.size();
                cptCriteres++;
                // A criterion whose fragment cannot be built is logged and skipped, so
                // critereFragmentList can hold fewer entries than mListCriteres.
                try {
                    critereFragmentList.add(AuditHelper.getFragmentForCritere(critere, compteurCritere));
                } catch (PlatformException pe) {
                    mLogger.error("error during add critere fragment", pe);
                }
            }

            critereFooterBarView = (CritereFooterBarView) dialogView.findViewById(R.id.critereFooterBarView);
            critereFooterBarView.setOnClickListener(new FooterListener(getDialog()));

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            // Passing 0 does not move the index; it only clamps it and sets the footer buttons for
            // the first page.
            fragmentTransaction.replace(R.id.critereFrameLayout, critereFragmentList.get(getCurrentFragmentIndex(0)), null);
            fragmentTransaction.commit();

            // The parent fragment must implement OnDismissListener, and ChapitreFragment does.
            // When loading fails this line is skipped and the field stays null.
            dismissListener = (DialogInterface.OnDismissListener) getParentFragment();

        } catch (DatabaseException de) {
            mLogger.error(getActivity(), "Error during loading criteria", de);
        }
        return dialogView;
    }


    /**
     * Adds pos to the current index and clamps the result to the criteria range, then sets the
     * footer buttons from the fragment list size. For example, with 3 fragments at index 1,
     * passing +1 gives 2, so Back is enabled and Next is disabled.
     */
    private int getCurrentFragmentIndex(int pos) {
        currentFragmentIndex += pos;
        if (currentFragmentIndex < 0) {
            currentFragmentIndex = 0;
        } else if (currentFragmentIndex > mListCriteres.size() - 1) {
            currentFragmentIndex = mListCriteres.size() - 1;
        }

        // At index 0 with more than one page, Back is off. On the last page Next is off, and a
        // single page counts as the last page. Any page in between enables both buttons.
        if (currentFragmentIndex <= 0 && currentFragmentIndex < critereFragmentList.size() - 1) {
            currentFragmentIndex = 0;
            critereFooterBarView.setGoBackEnabled(false);
            critereFooterBarView.setGoNextEnabled(true);
        } else if (currentFragmentIndex >= critereFragmentList.size() - 1) {
            currentFragmentIndex = critereFragmentList.size() - 1;
            critereFooterBarView.setGoBackEnabled(true);
            critereFooterBarView.setGoNextEnabled(false);
        } else {
            critereFooterBarView.setGoBackEnabled(true);
            critereFooterBarView.setGoNextEnabled(true);
        }

        return currentFragmentIndex;
    }


    private class FooterListener implements CritereFooterBarView.CritereFooterBarViewListener {

        private Dialog dialog;

        private FooterListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onNextButtonClicked(View view, boolean critereAlreadyExist) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left);
            // Java evaluates arguments left to right, so the index is advanced before the tag is
            // built. The tag is therefore the idOnTablet of the page being shown.
            fragmentTransaction.replace(R.id.critereFrameLayout, critereFragmentList.get(getCurrentFragmentIndex(+1)), String.valueOf(mListCriteres.get(currentFragmentIndex).getIdOnTablet()));
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        @Override
        public void onBackButtonClicked(View view, boolean critereAlreadyExist) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right);
            // Unlike the Next path, this replacement sets no tag.
            fragmentTransaction.replace(R.id.critereFrameLayout, critereFragmentList.get(getCurrentFragmentIndex(-1)));
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        @Override
        public void onSaveButtonClicked(View view, boolean critereAlreadyExist) {
            // Sends request code 1 and result code 1 with the activity's intent to the parent
            // fragment before the dialog is dismissed.
            getParentFragment().onActivityResult(1, 1, getActivity().getIntent());
            // Dismissing leads to onDismiss below, which tells the parent fragment.
            this.dialog.dismiss();
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is null when loading the criteria failed, and then nothing is forwarded.
        if (dismissListener != null) {
            dismissListener.onDismiss(getDialog());
        }
    }
}
