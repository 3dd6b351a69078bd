/*
 * Lists audit years, casting each element held by EezyArrayAdapter to YearAuditBean and showing
 * its id as the row text. getItemId returns that same id, so the id and the displayed label match.
 */
package com.seltaren.eezyclean.app.adapter.audit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.adapter.EezyArrayAdapter;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.bean.YearAuditBean;

import java.util.List;

public class YearAuditAdapter extends EezyArrayAdapter {

	public YearAuditAdapter (Context context, int resource, List<YearAuditBean> elements) {
		super (context, resource, elements);
	}

	@Override
	public long getItemId (int position) {
		return ((YearAuditBean) mElements.get (position)).getId ();
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Finds the year text view once per inflated row and keeps it in the tag so that recycled
		// rows reuse it.
		if (convertView == null) {
			convertView = LayoutInflater.from (mContext).inflate (mResourceLayout, parent, false);
			holder = new ViewHolder ();
			holder.text = (TextView) convertView.findViewById (R.id.year);

			convertView.setTag (holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag ();
		}
		// Enables only the row at the superclass's selected position and its text, and disables
		// every other row, so the enabled state shows which year is chosen.
		if (mSelectedPosition == position) {
			convertView.setEnabled (true);
			holder.text.setEnabled (true);
		}
		else {
			convertView.setEnabled (false);
			holder.text.setEnabled (false);
		}

		// the year itself is used as the id
		holder.text.setText (String.valueOf (((YearAuditBean) mElements.get (position)).getId ()));
		return convertView;
	}

	private static class ViewHolder {
		TextView text;
	}

}
