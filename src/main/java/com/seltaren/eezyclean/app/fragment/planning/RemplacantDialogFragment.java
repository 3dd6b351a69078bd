/*
 * Dialog for choosing at most one replacement agent for a slot. It lists all agents from AgentDAO,
 * minus the agent being replaced. setAgent and setRemplacant must be called before showing: the
 * first removes that agent from the candidates, the second preselects a replacement. Tapping the
 * chosen row again clears it. The save button only dismisses, and onDismiss passes the current
 * choice, possibly null, to the parent fragment, which must implement
 * RemplacantDialogListenerDismiss. The inner adapter shows each agent's employee full name and
 * enables only the selected row.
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
import com.seltaren.eezyclean.bean.common.Agent;
import com.seltaren.eezyclean.database.dao.common.audited.AgentDAO;

import java.util.List;

public class RemplacantDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final Logger mLogger = Logger.getLogger(RemplacantDialogFragment.class);

    /**
     * Interface de notification des listener
     */
    public interface RemplacantDialogListenerDismiss {
        /**
         * remplacant is null when no replacement is selected.
         */
        void onRemplacantDialogDismiss(DialogInterface dialog, Agent remplacant);
    }

    /**
     * Cast from the parent fragment in onCreateView; the dialog must be shown through a child
     * fragment manager of a fragment implementing the interface.
     */
    private RemplacantDialogListenerDismiss mDismissListener;

    private ListView mRemplacantList;

    protected TextView mTitle;
    protected TextView mSubTitle;

    private RemplacantAdapter mAdapter;

    /**
     * Current choice, used both as preselection on open and as the result passed on dismissal;
     * null means none.
     */
    private Agent mRemplacant;

    /**
     * Agent who owns the slot, removed from the candidates so an agent cannot be chosen to replace
     * themself.
     */
    private Agent mAgent;

    public void setRemplacant(Agent remplacant) {
        this.mRemplacant = remplacant;
    }

    public void setAgent(Agent agent) {
        this.mAgent = agent;
    }

    private AdapterView.OnItemClickListener remplacantClickedHandler = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Agent remplacant = (Agent) mRemplacantList.getItemAtPosition(position);
            // Equality is by equals, so tapping the row equal to the current choice deselects it.
            if (mRemplacant != null && mRemplacant.equals(remplacant)) {
                // No remplacant selected
                mAdapter.setSelectedPosition(-1);
                mRemplacantList.setItemChecked(position, false);
                mRemplacant = null;
            } else {
                // Remplacant selected
                mAdapter.setSelectedPosition(position);
                mRemplacantList.setItemChecked(position, true);
                mRemplacant = mAdapter.getItem(position);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.planning_remplacant_dialog, container);
        // Window features must be requested before the content view is set, so the title bar is
        // removed here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mTitle = (TextView) view.findViewById(R.id.titleLayout);
        mSubTitle = (TextView) view.findViewById(R.id.subtitleLayout);
        mRemplacantList = (ListView) view.findViewById(R.id.remplacants);

        Button saveButton = (Button) view.findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        mTitle.setText(R.string.planning_creneau_remplacant_title);

        // A parent fragment that does not implement the interface makes this cast throw
        // ClassCastException.
        mDismissListener = (RemplacantDialogListenerDismiss) getParentFragment();
        try {
            List<Agent> remplacants = AgentDAO.getInstance().findAll();
            if (mAgent != null && remplacants != null && !remplacants.isEmpty()) {
                // remove(Object) drops the first element equal to mAgent; it changes the list
                // returned by the DAO in place.
                remplacants.remove(mAgent);
            }
            mAdapter = new RemplacantAdapter(getActivity(), R.layout.planning_listitem_remplacant, remplacants);
            mRemplacantList.setAdapter(mAdapter);
            mRemplacantList.setOnItemClickListener(remplacantClickedHandler);

            if (mRemplacant != null) {
                // Looks up the preselected agent's row after the removal above, so the index
                // matches the displayed list.
                int selectedPosition = mAdapter.getPosition(mRemplacant);
                mAdapter.setSelectedPosition(selectedPosition);
                mRemplacantList.setItemChecked(selectedPosition, true);
            }
        } catch (PlatformException pe) {
            // On failure the dialog still opens, but with no adapter or click handler.
            mLogger.error("error during search existing evaluation response", pe);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Save only closes the dialog; the choice is delivered from onDismiss.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on any dismissal, including back or an outside touch, so the current choice is
        // reported in every case.
        this.mDismissListener.onRemplacantDialogDismiss(getDialog(), mRemplacant);
    }

    private class RemplacantAdapter extends EezyArrayAdapter<Agent> {

        public RemplacantAdapter(Context context, int resourceId, List<Agent> elements) {
            super(context, resourceId, elements);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(mResourceLayout, null, false);
                holder = new ViewHolder();
                holder.texte = (TextView) convertView.findViewById(R.id.remplacantName);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the row at the adapter's selected position is enabled; the click handler keeps
            // that position in step with mRemplacant.
            if (mSelectedPosition == position) {
                convertView.setEnabled(true);
                holder.texte.setEnabled(true);
            } else {
                convertView.setEnabled(false);
                convertView.setBackgroundResource(R.drawable.fragment_listitem_selector);
                holder.texte.setEnabled(false);
            }

            // Fills the user_fullname format string with the employee's first name, then last
            // name.
            holder.texte.setText(getString(R.string.user_fullname, mElements.get(position).getEmployee().getFirstName(),
                    mElements.get(position).getEmployee().getLastName()));

            return convertView;
        }

        private class ViewHolder {
            TextView texte;
        }
    }

}
