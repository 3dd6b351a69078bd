/*
 * Dialog for editing one time slot's attendance: the agent's name and hours, present or absent, an
 * absence reason and a replacement agent. The reason and replacement are picked in child dialogs
 * that call back through onMotifDialogDismiss and onRemplacantDialogDismiss. Every change is
 * written straight into the Creneau passed to setCreneau, which must be called before the dialog
 * is shown. On dismissal that same Creneau goes to the parent fragment through
 * CreneauDialogListenerDismiss.
 */
package com.seltaren.eezyclean.app.fragment.planning;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.bean.common.Agent;
import com.seltaren.eezyclean.bean.planning.audited.Creneau;
import com.seltaren.eezyclean.bean.planning.audited.MotifAbsence;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CreneauDialogFragment extends DialogFragment implements View.OnClickListener, MotifAbsenceDialogFragment.MotifDialogListenerDismiss, RemplacantDialogFragment.RemplacantDialogListenerDismiss {

    public interface CreneauDialogListenerDismiss {

        /**
         * Receives the edited slot whenever the dialog closes, through the save button or any
         * other dismissal.
         */
        void onCreneauDialogDismiss(DialogInterface dialog, Creneau creneau);
    }

    public static final String GMT = "GMT";

    protected TextView mTitle;
    protected TextView mSubTitle;
    private Button mPresentButton;
    private Button mAbsentButton;
    private Button mMotifAbsenceButton;
    private Button mRemplacantButton;

    private Creneau mCreneau;

    private CreneauDialogListenerDismiss mDismissListener;

    public void setCreneau(Creneau creneau) {
        this.mCreneau = creneau;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.planning_creneau_dialog, container);
        // requestFeature has to run before the dialog window gets its content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Without a slot nothing below can be filled in, so a message is shown, the dialog closes
        // and the bare view is returned. mDismissListener is never set on this path, so no parent
        // is notified.
        if(mCreneau == null) {
            Toast.makeText(getActivity(), R.string.planning_no_creneau, Toast.LENGTH_LONG).show();
            dismiss();
            return view;
        }

        mTitle = (TextView) view.findViewById(R.id.titleLayout);
        mSubTitle = (TextView) view.findViewById(R.id.subtitleLayout);
        Button validateButton = (Button) view.findViewById(R.id.save);
        mPresentButton = (Button) view.findViewById(R.id.present);
        mAbsentButton = (Button) view.findViewById(R.id.absent);
        mMotifAbsenceButton = (Button) view.findViewById(R.id.motif);
        mRemplacantButton = (Button) view.findViewById(R.id.remplacant);

        validateButton.setOnClickListener(this);
        mPresentButton.setOnClickListener(mAbsenceClickedListener);
        mAbsentButton.setOnClickListener(mAbsenceClickedListener);
        mMotifAbsenceButton.setOnClickListener(mModifAbsenceClickedHandler);
        mRemplacantButton.setOnClickListener(mRemplacantClickedHandler);


        mTitle.setText(getString(R.string.user_fullname,
                mCreneau.getAgent().getEmployee().getFirstName(),
                mCreneau.getAgent().getEmployee().getLastName()));

        Calendar beginCal = new GregorianCalendar();
        beginCal.setTime(mCreneau.getBeginTime());
        Calendar endCal = new GregorianCalendar();
        endCal.setTime(mCreneau.getEndTime());

        // Hours and minutes are read in the device's default time zone and passed as four numbers;
        // a slot from 8:30 to 12:00 gives 8, 30, 12, 0.
        mSubTitle.setText(getString(R.string.planning_creneau_dialog_format, beginCal.get(Calendar.HOUR_OF_DAY), beginCal.get(Calendar.MINUTE),
                endCal.get(Calendar.HOUR_OF_DAY), endCal.get(Calendar.MINUTE)));

        refreshPresentAbsentButtons();
        refreshMotifAbsence();
        refreshRemplacant();

        // The parent fragment must implement CreneauDialogListenerDismiss or this cast throws;
        // with no parent the listener is null and onDismiss skips the callback.
        mDismissListener = (CreneauDialogListenerDismiss) getParentFragment();

        return view;
    }

    /**
     * Valider le créneau.
     */
    @Override
    public void onClick(View v) {
        // An absent slot needs a reason before it can be saved, even when a replacement is set;
        // otherwise the dialog stays open and shows a message.
        if (mCreneau.isAbsent() && mCreneau.getMotifAbsence() == null) {
            Toast.makeText(getActivity(), getString(R.string.planning_creneau_motif_absence_mandatory), Toast.LENGTH_LONG).show();
        } else {
            dismiss();
        }
    }

    /**
     * Lors de la fermeture de la popup.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            // The slot is passed as edited in place; this runs on every dismissal, not only after
            // the check in onClick.
            mDismissListener.onCreneauDialogDismiss(getDialog(), mCreneau);
        }
    }

    /**
     * On affecte le motif d'absence.
     */
    @Override
    public void onMotifDialogDismiss(DialogInterface dialog, MotifAbsence motifAbsence) {
        mCreneau.setMotifAbsence(motifAbsence);
        // The slot stays absent while either a reason or a replacement is set. Clearing the reason
        // with a replacement still chosen keeps it absent; clearing both makes it present.
        if (motifAbsence == null && mCreneau.getRemplacant() == null) {
            mCreneau.setAbsent(false);
        } else {
            mCreneau.setAbsent(true);
        }
        refreshMotifAbsence();
        refreshPresentAbsentButtons();
    }

    @Override
    public void onRemplacantDialogDismiss(DialogInterface dialog, Agent remplacant) {
        mCreneau.setRemplacant(remplacant);
        // Same rule as for the reason, seen from the replacement side.
        if (remplacant == null && mCreneau.getMotifAbsence() == null) {
            mCreneau.setAbsent(false);
        } else {
            mCreneau.setAbsent(true);
        }
        refreshRemplacant();
        refreshPresentAbsentButtons();
    }

    /**
     * Lorsqu'on clique sur "présent" ou "absent".
     */
    private View.OnClickListener mAbsenceClickedListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The clicked button's tag is compared, ignoring case, with the planning_creneau_yes
            // string. A match means present and clears reason and replacement; any other tag means
            // absent and keeps them.
            if (((String) v.getTag()).equalsIgnoreCase(getString(R.string.planning_creneau_yes))) {
                mCreneau.setAbsent(false);
                mCreneau.setMotifAbsence(null);
                mCreneau.setRemplacant(null);
                refreshMotifAbsence();
                refreshRemplacant();
            } else {
                mCreneau.setAbsent(true);
            }

            refreshPresentAbsentButtons();
        }
    };

    /**
     * Lorsqu'on clique sur le motif d'absence.
     */
    private View.OnClickListener mModifAbsenceClickedHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opened through the child fragment manager and given the current reason; the choice
            // comes back in onMotifDialogDismiss.
            MotifAbsenceDialogFragment motifDialog = new MotifAbsenceDialogFragment();
            motifDialog.setMotifAbsence(mCreneau.getMotifAbsence());
            motifDialog.show(getChildFragmentManager(), "motif");
        }
    };

    private View.OnClickListener mRemplacantClickedHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            RemplacantDialogFragment remplacantDialog = new RemplacantDialogFragment();
            remplacantDialog.setRemplacant(mCreneau.getRemplacant());
            remplacantDialog.setAgent(mCreneau.getAgent());
            remplacantDialog.show(getChildFragmentManager(), "remplacant");
        }
    };

    /**
     * Rafraichissement des boutons "présent/absent"
     */
    private void refreshPresentAbsentButtons() {
        if (mCreneau.isAbsent()) {
            mAbsentButton.setSelected(true);
            mPresentButton.setSelected(false);
        } else {
            mAbsentButton.setSelected(false);
            mPresentButton.setSelected(true);
        }
    }

    /**
     * Rafraichissement motif d'absence
     */
    private void refreshMotifAbsence() {
        if (mCreneau.getMotifAbsence() != null) {
            mMotifAbsenceButton.setText(mCreneau.getMotifAbsence().getLabel());
        } else {
            mMotifAbsenceButton.setText(R.string.planning_creneau_motif_absence_default);
        }
    }

    private void refreshRemplacant() {
        if (mCreneau.getRemplacant() != null) {
            mRemplacantButton.setText(getString(R.string.user_fullname,
                    mCreneau.getRemplacant().getEmployee().getFirstName(),
                    mCreneau.getRemplacant().getEmployee().getLastName()));
        } else {
            mRemplacantButton.setText(R.string.planning_creneau_remplacant_default);
        }
    }
}
