/*
 * Lists agents by full name in a typed EezyArrayAdapter, enabling only the row at the selected
 * position. Each bound row view also records the id of the agent it currently shows.
 */
package com.seltaren.eezyclean.app.adapter.ctrl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.adapter.EezyArrayAdapter;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.bean.common.Agent;

import java.util.List;

public class AgentsAdapter extends EezyArrayAdapter<Agent> {

	private Context mContext;

	public AgentsAdapter (Context context, int resource, List<Agent> elements) {
		super (context, resource, elements);
		// Kept here because getView needs a Context for formatting the name string resource.
		this.mContext = context;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate (mResourceLayout, parent, false);
			holder = new ViewHolder ();
			holder.userNameTextView = (TextView) convertView.findViewById (R.id.userName);
			convertView.setTag (holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag ();
		}

		if (mSelectedPosition == position) {
			convertView.setEnabled (true);
			holder.userNameTextView.setEnabled (true);
		}
		else {
			convertView.setEnabled (false);
			holder.userNameTextView.setEnabled (false);
		}
		// The agent's employee must not be null, since both of its names are read to fill the
		// user_fullname format string.
		Agent agent = getItem (position);
		holder.userNameTextView.setText (
				mContext.getString (R.string.user_fullname, agent.getEmployee ().getFirstName (),
						agent.getEmployee ().getLastName ()));
		// Overwritten on every bind, so a recycled row always holds the id of the agent it
		// currently displays.
		holder.id = agent.getId ();
		return convertView;
	}

	private static class ViewHolder {
		long id;
		TextView userNameTextView;
	}

}
