/*
 * Lists audit periodicity choices, casting each element held by EezyArrayAdapter to
 * PeriodiciteElementAuditBean. Each row shows the bean's label, and its id comes from the bean
 * rather than from the position.
 */
package com.seltaren.eezyclean.app.adapter.audit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.adapter.EezyArrayAdapter;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.bean.PeriodiciteElementAuditBean;

import java.util.List;

public class PeriodiciteAuditAdapter extends EezyArrayAdapter {

	public PeriodiciteAuditAdapter (Context context, int resource, List<PeriodiciteElementAuditBean> elements) {
		super (context, resource, elements);
	}

	@Override
	public long getItemId (int position) {
		return ((PeriodiciteElementAuditBean) mElements.get (position)).getId ();
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Looks up the text view only when a row is first inflated and caches it in the tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from (mContext).inflate (mResourceLayout, parent, false);
			holder = new ViewHolder ();
			holder.text = (TextView) convertView.findViewById (R.id.periodicitetext);

			convertView.setTag (holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag ();
		}
		// Only the row at the superclass's selected position is enabled, together with its text;
		// every other row is disabled, so the enabled state marks the current choice.
		if (mSelectedPosition == position) {
			convertView.setEnabled (true);
			holder.text.setEnabled (true);
		}
		else {
			convertView.setEnabled (false);
			holder.text.setEnabled (false);
		}

		holder.text.setText (((PeriodiciteElementAuditBean) mElements.get (position)).getLabel ());

		return convertView;
	}

	private static class ViewHolder {
		TextView text;
	}

}
