/*
 * Supplies a grid with one coloured indicator cell per audit criterion evaluation, keeping the
 * caller's list by reference. getView reuses or inflates a cell, stores its indicator at the
 * cell's position in indicatorViews, and colours it from the evaluation or falls back to dark
 * gray. getResponsendicatorView hands that position-indexed list to callers so they can reach the
 * indicator drawn for an evaluation. Every cell is disabled, and updateList rebinds visible cells
 * after the list changes.
 */
package com.seltaren.eezyclean.app.adapter.audit;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.widget.ReponseIndicatorView;
import com.seltaren.eezyclean.bean.audit.AuditCritereEvaluation;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class ThemeGridViewAdapter extends BaseAdapter {

	private Context mContext;

	private List<AuditCritereEvaluation> mCritereEvaluations;

	private List<ReponseIndicatorView> indicatorViews = new ArrayList<ReponseIndicatorView> ();

	public ThemeGridViewAdapter (Context c, List<AuditCritereEvaluation> critereEvaluations)
			throws PlatformException {
		// Throws a NullPointerException with this message, because each other method reads the
		// list without checking it.
		Preconditions.checkNotNull (critereEvaluations, "The list of critere evaluation can't be null");
		mContext = c;
		mCritereEvaluations = critereEvaluations;
	}

	@Override
	public int getCount () {
		return mCritereEvaluations.size ();
	}

	@Override
	public AuditCritereEvaluation getItem (int position) {
		return mCritereEvaluations.get (position);
	}

	@Override
	public long getItemId (int position) {
		AuditCritereEvaluation critereEvaluation = mCritereEvaluations.get (position);
		// Falls back to the position when the evaluation or its id is null; for example, position
		// 5 with a null id yields 5.
		return (critereEvaluation == null || critereEvaluation.getId () == null) ? position : critereEvaluation.getId ();
	}

	@Override
	public boolean areAllItemsEnabled () {
		// Together with isEnabled returning false, this keeps every cell from being clicked or
		// selected.
		return false;
	}

	@Override
	public boolean isEnabled (int position) {
		return false;
	}

	/**
	 * Returns the live list, not a copy; an entry stays null until its position is bound, and
	 * since cells are recycled, one indicator object can sit under several positions.
	 */
	public List<ReponseIndicatorView> getResponsendicatorView () {
		return indicatorViews;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {

		// on recupere l'item et on applique au view
		ViewHolder holder;
		if (convertView == null) {

			LayoutInflater mInflater = LayoutInflater.from (mContext);
			convertView = mInflater.inflate (R.layout.audit_grid_theme_indicator_item, parent, false);
			holder = new ViewHolder ();
			holder.indicator = (ReponseIndicatorView) convertView.findViewById (R.id.reponseIndicatorView);
			convertView.setTag (holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag ();
		}

		// A position already in the list has its entry replaced, so entries keep matching the
		// evaluation positions.
		while (indicatorViews.size () <= position) {
			// For an empty list and position 2, three nulls are added so that index 2 exists.
			indicatorViews.add (null);
		}
		indicatorViews.set (position, holder.indicator);
		AuditCritereEvaluation critereEvaluation = mCritereEvaluations.get (position);

		// Requires an existing evaluation, a non-negative id and a non-empty colour string;
		// anything else, such as an id of -1, gets the gray.
		if (critereEvaluation != null && critereEvaluation.getId () != null && critereEvaluation.getId () > -1
				&& critereEvaluation.getColor () != null
				&& !critereEvaluation.getColor ().isEmpty ()) {
			try {
				holder.indicator.setBackGroundColor (Color.parseColor (critereEvaluation.getColor ()));
			}
			catch (Exception e) {
				// invalid color string: fall back to the default gray
				holder.indicator.setBackGroundColor (mContext.getResources ().getColor (R.color.eezyGrayDark));
			}
		}
		else {
			holder.indicator.setBackGroundColor (mContext.getResources ().getColor (R.color.eezyGrayDark));
		}

		return convertView;
	}

	private static class ViewHolder {
		ReponseIndicatorView indicator;
	}

	public void updateList () {
		this.notifyDataSetChanged ();
	}

}
