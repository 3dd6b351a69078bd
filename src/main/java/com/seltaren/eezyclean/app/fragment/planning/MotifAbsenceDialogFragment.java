/*
 * Dialog that lists every absence reason from MotifAbsenceDAO and lets the user choose at most
 * one. A reason passed to setMotifAbsence beforehand is shown as preselected. Tapping the chosen
 * row again clears the choice. The save button only dismisses, and onDismiss hands the current
 * choice, possibly null, to the parent fragment, which must implement MotifDialogListenerDismiss.
 * The inner adapter draws the chosen row enabled and the others disabled, from the selected
 * position the click handler keeps.
 */
package com.seltaren.eezyclean.app.fragment.planning;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.adapter.EezyArrayAdapter;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.bean.planning.audited.MotifAbsence;
import com.seltaren.eezyclean.database.dao.planning.audited.MotifAbsenceDAO;

import java.util.List;

public class MotifAbsenceDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final Logger mLogger = Logger.getLogger(MotifAbsenceDialogFragment.class);

    /**
     * Interface de notification des listener
     */
    public interface MotifDialogListenerDismiss {
        /**
         * absence is null when the user leaves with no reason selected.
         */
        void onMotifDialogDismiss(DialogInterface dialog, MotifAbsence absence);
    }

    /**
     * Taken from the parent fragment in onCreateView, so the dialog must be shown through a child
     * fragment manager.
     */
    private MotifDialogListenerDismiss mDismissListener;

    private ListView mMotifList;

    protected TextView mTitle;
    protected TextView mSubTitle;

    private MotifAdapter mAdapter;

    /**
     * Holds both the preselection on open and the result sent on dismissal; null means no reason.
     */
    private MotifAbsence mMotifAbsence;

    public void setMotifAbsence(MotifAbsence motifAbsence) {
        this.mMotifAbsence = motifAbsence;
    }

    private AdapterView.OnItemClickListener motifClickedHandler = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MotifAbsence absence = (MotifAbsence) mMotifList.getItemAtPosition(position);
            // Comparison uses equals, so tapping the row equal to the current choice toggles it
            // off.
            if (mMotifAbsence != null && mMotifAbsence.equals(absence)) {
                // No motif absence selected
                mAdapter.setSelectedPosition(-1);
                mMotifList.setItemChecked(position, false);
                mMotifAbsence = null;
            } else {
                // Motif absence selected
                mAdapter.setSelectedPosition(position);
                mMotifList.setItemChecked(position, true);
                mMotifAbsence = mAdapter.getItem(position);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.planning_motif_absence_dialog, container);
        // Removes the dialog's title bar; window features have to be requested before the content
        // view is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mTitle = (TextView) view.findViewById(R.id.titleLayout);
        mSubTitle = (TextView) view.findViewById(R.id.subtitleLayout);
        mMotifList = (ListView) view.findViewById(R.id.motifs);

        Button saveButton = (Button) view.findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        mTitle.setText(R.string.planning_creneau_motif_absence_title);

        // Throws ClassCastException if the parent fragment does not implement the listener
        // interface.
        mDismissListener = (MotifDialogListenerDismiss) getParentFragment();
        try {
            List<MotifAbsence> motifs = MotifAbsenceDAO.getInstance().findAll();
            mAdapter = new MotifAdapter(getActivity(), R.layout.planning_listitem_motif_absence, motifs);
            mMotifList.setAdapter(mAdapter);
            mMotifList.setOnItemClickListener(motifClickedHandler);

            if (mMotifAbsence != null) {
                // The row index is looked up from the preselected reason, so the matching row
                // shows as checked when the dialog opens.
                int selectedPosition = mAdapter.getPosition(mMotifAbsence);
                mAdapter.setSelectedPosition(selectedPosition);
                mMotifList.setItemChecked(selectedPosition, true);
            }
        } catch (PlatformException pe) {
            // On a DAO failure the dialog still opens, but with no adapter and no click handler.
            mLogger.error("error during search existing evaluation response", pe);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Saving is simply dismissing; the result leaves through onDismiss.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismiss runs on every dismissal, including back or an outside touch, so the listener
        // gets the current choice in those cases too.
        this.mDismissListener.onMotifDialogDismiss(getDialog(), mMotifAbsence);
    }

    private class MotifAdapter extends EezyArrayAdapter<MotifAbsence> {

        public MotifAdapter(Context context, int resourceId, List<MotifAbsence> elements) {
            super(context, resourceId, elements);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(mResourceLayout, null, false);
                holder = new ViewHolder();
                holder.texte = (TextView) convertView.findViewById(R.id.motifName);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // mSelectedPosition comes from the base adapter and is set through setSelectedPosition
            // by the click handler; only that row is enabled.
            if (mSelectedPosition == position) {
                convertView.setEnabled(true);
                holder.texte.setEnabled(true);
            } else {
                convertView.setEnabled(false);
                convertView.setBackgroundResource(R.drawable.fragment_listitem_selector);
                holder.texte.setEnabled(false);
            }

            holder.texte.setText(mElements.get(position).getLabel());

            return convertView;
        }

        private class ViewHolder {
            TextView texte;
        }
    }
}
