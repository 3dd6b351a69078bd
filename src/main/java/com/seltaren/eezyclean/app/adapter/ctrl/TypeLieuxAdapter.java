/*
 * Lists place types by label in a typed EezyArrayAdapter, inflating rows with the superclass's
 * inflater and layout. The row at the selected position is enabled and all other rows are
 * disabled.
 */
package com.seltaren.eezyclean.app.adapter.ctrl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.adapter.EezyArrayAdapter;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.bean.site.audited.TypeLieu;

import java.util.List;

public class TypeLieuxAdapter extends EezyArrayAdapter<TypeLieu> {

	public TypeLieuxAdapter (Context context, int resource, List<TypeLieu> elements) {
		super (context, resource, elements);
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Looks up the name view only on first inflation and caches it in the tag, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate (mResourceLayout, parent, false);
			holder = new ViewHolder ();
			holder.text = (TextView) convertView.findViewById (R.id.nameItem);
			convertView.setTag (holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag ();
		}
		// Both the row and its text are toggled, so the text's appearance also follows the
		// selected position.
		if (mSelectedPosition == position) {
			convertView.setEnabled (true);
			holder.text.setEnabled (true);
		}
		else {
			convertView.setEnabled (false);
			holder.text.setEnabled (false);
		}

		holder.text.setText (mElements.get (position).getLabel ());

		return convertView;
	}

	private static class ViewHolder {
		TextView text;
	}

}
